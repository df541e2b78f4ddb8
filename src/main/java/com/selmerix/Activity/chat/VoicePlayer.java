/*
 * Plays voice clips that arrive as Base64 strings, through one shared instance. playMusicString
 * writes the decoded bytes to a temporary file under external storage and plays it with a fresh
 * MediaPlayer, keeping that player so a later call can stop it. context must be set before
 * playback because getCacheDir reads the app name from it. getAmrDuration separately estimates a
 * clip's length by walking its frame headers.
 */
package com.selmerix.Activity.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Base64;

import com.selmerix.Activity.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VoicePlayer {
	   public static VoicePlayer instance;
	   public MediaPlayer mMediaPlayer = new MediaPlayer();
	   public Context context;
	   
	   /**
	    * Created lazily on the first call; every caller shares this instance and its player.
	    */
	   public static VoicePlayer getInstance(){
	       if (instance == null){
	           instance = new VoicePlayer();
	       }
	       return instance;
	   }
	   
	   /**
	    * Creates the directory if needed and returns its path with a trailing slash, built from
	    * external storage, the app name and a fixed subpath.
	    */
	   public String getCacheDir(){
		    
		    String cacheDir;
		    File d = new File(Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name)+"/miaofu/voice/");
		    if(!d.exists())
		        d.mkdirs();
		    cacheDir = Environment.getExternalStorageDirectory()+"/"+context.getString(R.string.app_name)+"/miaofu/voice/";
		    
		    return cacheDir;
		}
	   
	 //播放音乐
       @SuppressWarnings("deprecation")
	public void playMusicString(String voiceString){
    	   
    		byte[] data = Base64.decode(voiceString, Base64.DEFAULT);
    		
    	   ByteArrayInputStream bin = new ByteArrayInputStream(data);
    	   
    	   try {
    		    
    		    // A tap while playing stops playback instead of starting a new clip
    		    if(mMediaPlayer.isPlaying())
    		    {
    		    	mMediaPlayer.stop();
    		    }else
    		    {
    		    	// The suffix is appended as given, with no dot; deleteOnExit leaves removal of
    		    	// the file until the JVM exits.
    		    	File tempMp3 = File.createTempFile("temp" + System.currentTimeMillis(), "amr", new File(getCacheDir()));
	    		    tempMp3.deleteOnExit();
	    		    FileOutputStream fos = new FileOutputStream(tempMp3);
	    		    fos.write(data);
	    		    fos.close();
	    		    
	    		    MediaPlayer mediaPlayer = new MediaPlayer();
	    		    FileInputStream fis = new FileInputStream(tempMp3);
	    		    // Plays from the file descriptor; fis is closed only after prepare and start
	    		    // have run on it.
	    		    mediaPlayer.setDataSource(fis.getFD());
	    		    mediaPlayer.prepare();
	    		    mediaPlayer.start();
	    		    fis.close();
	    		    
	    		    // This player is kept so the next tap's isPlaying check sees this clip; the one it
	    		    // replaces is released.
	    		    mMediaPlayer.release();
	    		    mMediaPlayer = mediaPlayer;
    		    }
	    		    
	    		    
	    		} catch (IOException ex) {
    	    	String s = ex.toString();
    	    	
    	    	// I/O failures are only printed; if one happens before the swap, nothing plays and
    	    	// mMediaPlayer is unchanged.
    	    	ex.printStackTrace();
    	   }
    	}
      
       // Frame sizes indexed by the AMR frame type read from each frame header
       public static long getAmrDuration(File file) throws IOException {
           long duration = -1;
           int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
           RandomAccessFile randomAccessFile = null;
           int frameCount = 0;//初始帧数
           try {
                  randomAccessFile = new RandomAccessFile(file, "rw");
                  long length = file.length();//文件的长度
                  // Scanning starts at byte 6, and each pass reads one frame header byte at pos.
                  int pos = 6;//设置初始位置
                  int packedPos = -1;
              
                  byte[] datas = new byte[1];//初始数据值
                  while (pos <= length) {
                         randomAccessFile.seek(pos);
                         if (randomAccessFile.read(datas, 0, 1) != 1) {
                               // A short read sets the base to (length - 6) / 650; for example,
                               // 1306 bytes gives 2. If the loop instead ends because pos has
                               // passed length, the base stays -1.
                               duration = length > 0 ? ((length - 6) / 650) : 0;
                               break;
                         }
                         // Bits 3 to 6 select the table entry. For example, header 0x3C gives
                         // (0x3C >> 3) & 0x0F = 7, so the size is 31 and pos moves 32 bytes.
                         packedPos = (datas[0] >> 3) & 0x0F;
                         pos += packedSize[packedPos] + 1;
                         frameCount++;
                  }
              } 
              finally {
                     if (randomAccessFile != null) {
                         randomAccessFile.close();
                     }
           }
           // Each counted frame adds 20, so 50 frames with the loop ending past length return 50 *
           // 20 - 1 = 999.
           duration += frameCount * 20;//帧数*20
           return duration;
       }
}
