/*
 * Holds one FinalDb per process, opened for a given user. initApplicationDB must run before getDb
 * returns anything but null, and it also stores the Context that getDBPath needs. The database
 * file is named from the user id and sits in a "miaofu" folder under the app's internal files
 * directory.
 */
package com.selmerix.Activity.chat.util;

import android.content.Context;

import java.io.File;

import net.tsz.afinal.FinalDb;

/**
 * 本地数据库
 */
public class EGGDBHelper
{
    public static EGGDBHelper dbhelper = null;
    
    private Context context;
    
    FinalDb db;
    
    public static EGGDBHelper getInstance()
    {
        if (dbhelper == null)
        {
            dbhelper = new EGGDBHelper();
        }
        return dbhelper;
    }
    
    /**
     * 初始化工程DB
     * @param ctx
     * @param uid
     */
    public void initApplicationDB(Context ctx, String uid)
    {
        this.context = ctx;
        // A later call with another uid replaces the handle: uid "42" opens miaofu_42.db in the
        // same folder.
        db = FinalDb.create(context, getDBPath(), "miaofu_" + uid + ".db");
    }
    
    /**
     * 获取数据库对象
     * @return 数据库对象
     */
    public FinalDb getDb()
    {
        return db;
    }
    
    /**
     * 获取数据库路径
     * @return 返回数据库路径
     */
    private String getDBPath()
    {
        // Creates the folder on demand; the trailing "/" is added because FinalDb gets the
        // directory and the file name separately.
        File dirFile = new File(context.getFilesDir(), "miaofu");
        if (!dirFile.exists())
        {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath() + "/";
    }
}
