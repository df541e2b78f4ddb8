/*
 * Turns a press-and-hold gesture on a button view into a voice recording, with a popup that shows
 * progress, volume and a cancel area. The view's touch events reach onTouchEvent, where flag keeps
 * each down and up in order: a down on the button starts SoundMeter recording into a new file and
 * sets flag to 2, and only then does an up or cancel stop it. While recording, mPollTask reads the
 * amplitude every 300 ms and updateDisplay picks a volume image from it. A recording that is
 * cancelled or shorter than one second is stopped with isShosrt set, so only completed ones reach
 * listener.stopRecordVoice with the file path and whole seconds.
 */
package com.selmerix.Activity.chat;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selmerix.Activity.R;
import com.selmerix.Activity.chat.util.SoundMeter;
import com.selmerix.Impl.Impl;

import java.io.File;
import java.util.Date;

public class VoiceRecoderManager implements View.OnTouchListener
{
	private ImageView volume;
	private LinearLayout del_re;
	private View rcChat_popup;
	private ImageView img1;
	private ImageView sc_img1;
	private SoundMeter mSensor;
	Context context;
	
	/**
	 * Set while a recording is stopped as cancelled or too short; stop() then skips the listener,
	 * and the delayed switch from loading hint to recording hint does not happen. It is cleared
	 * right after a cancel, or 200 ms later by the too-short hint runnable.
	 */
	Boolean isShosrt = false;
	
	/**
	 * Path of the current recording file, set on each accepted down and passed to the listener by
	 * stop().
	 */
	public String voiceName;
	private long startVoiceT, endVoiceT;
	
	// 指示录音框
	View voice_rcd_hint_rcding;
	View voice_rcd_hint_loading;
	View voice_rcd_hint_tooshort;
	
	/**
	 * Runs the hint timers and the volume polling on the thread that created this manager.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * 1 while idle, 2 while recording; a down is accepted only at 1 and an up or cancel only at 2,
	 * so repeated downs don't restart a recording and stray ups don't stop one.
	 */
	private int flag = 1;

	public interface VoiceRecoderManagerListener
	{
		public void startRecordVoice();
		public void stopRecordVoice(String fileName, int duration); 
	}
	
	View inputView;
	View showView;
	
	VoiceRecoderManagerListener listener;
	
	/**
	 * Registers itself as inputView's touch listener; the hint, volume and cancel views are looked
	 * up inside showView, which is also the popup that is shown and hidden as a whole.
	 */
	public VoiceRecoderManager(View inputView, View showView, Context context, VoiceRecoderManagerListener listener)
	{
		inputView.setOnTouchListener(this);
		
		this.inputView = inputView;
		this.showView = showView;
		
		volume = (ImageView) showView.findViewById(R.id.volume);
		voice_rcd_hint_rcding = (LinearLayout) showView.findViewById(R.id.voice_rcd_hint_rcding);
		voice_rcd_hint_loading = (LinearLayout) showView.findViewById(R.id.voice_rcd_hint_loading);
		voice_rcd_hint_tooshort = (LinearLayout) showView.findViewById(R.id.voice_rcd_hint_tooshort);

		del_re = (LinearLayout) showView.findViewById(R.id.del_re);
		rcChat_popup = showView;
		img1 = (ImageView) showView.findViewById(R.id.img1);
		sc_img1 = (ImageView) showView.findViewById(R.id.sc_img1);
		mSensor = new SoundMeter();
		
		this.listener = listener;
		this.context  = context;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
        // Without external storage only the toast is shown and no recording starts.
        if (!Environment.getExternalStorageDirectory().exists())
        {
            Toast.makeText(context, "没有sd卡，不能录音", Toast.LENGTH_LONG).show();
        }
        else
        {
        	System.out.println("1");
            int[] location = new int[2];
            inputView.getLocationOnScreen(location);
            // 触摸坐标相对于按钮自身，故以 0 为边界
            int btn_rc_Y = 0;
            int btn_rc_X = 0;
            int[] del_location = new int[2];
            // The cancel area's screen position is read on every event, because the raw finger
            // coordinates tested against it are screen based.
            del_re.getLocationOnScreen(del_location);
            int del_Y = del_location[1];
            int del_x = del_location[0];
            if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1)
            {
            	System.out.println("2");
                // X and Y are relative to inputView, so a down at 0 or less on either axis starts
                // nothing and flag stays 1.
                if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X)
                {// 判断手势按下的位置是否是语音录制按钮的范围内
                	System.out.println("3");
                    inputView.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
                    rcChat_popup.setVisibility(View.VISIBLE);
                    
                    voice_rcd_hint_loading.setVisibility(View.VISIBLE);
            		voice_rcd_hint_rcding.setVisibility(View.GONE);
            		voice_rcd_hint_tooshort.setVisibility(View.GONE);
                    // After 300 ms the loading hint gives way to the recording hint, unless the
                    // press has meanwhile ended as too short.
                    mHandler.postDelayed(new Runnable() {
						public void run() {
							if (!isShosrt) {
								voice_rcd_hint_loading.setVisibility(View.GONE);
								voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
							}
						}
					}, 300);
                    
                    img1.setVisibility(View.VISIBLE);
                    del_re.setVisibility(View.GONE);
                    
                    startVoiceT = System.currentTimeMillis();
                    
                    voiceName = getRecodeFilePath();
            		// The path is chosen before start() so that stop() later reports the same
            		// voiceName.
            		start(voiceName);
                    
                    flag = 2;
                }
            }
            else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && flag == 2)
            {// 松开手势时执行录制完成
            	System.out.println("4");
                inputView.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                // The cancel area's place is on the screen, so the finger's screen position is
                // compared with it. A gesture that the system cancels is dropped like one released
                // there.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getRawY() >= del_Y && event.getRawY() <= del_Y + del_re.getHeight() && event.getRawX() >= del_x && event.getRawX() <= del_x + del_re.getWidth())
                {
                    rcChat_popup.setVisibility(View.GONE);
                    img1.setVisibility(View.VISIBLE);
                    del_re.setVisibility(View.GONE);
                    
                    int time = (int) ((endVoiceT - startVoiceT) / 1000);
                    // Stopped like a too-short recording: with isShosrt set, stop() does not hand
                    // the cancelled recording to the listener.
                    isShosrt = true;
                    stop(time);
                    isShosrt = false;
                    
                    flag = 1;
                }
                else
                {
                	voice_rcd_hint_rcding.setVisibility(View.GONE);
                	
                	endVoiceT = System.currentTimeMillis();
					flag = 1;
					
					// Whole seconds, truncated: a press from 1000 ms to 1900 ms gives 0 and counts
					// as too short, while one released at 2500 ms gives 1 and is sent with
					// duration 1.
					int time = (int) ((endVoiceT - startVoiceT) / 1000);
					
					// A too-short recording is stopped with isShosrt set, so stop() does not hand
					// it to the listener.
					if(time < 1)
					{
						isShosrt = true;
						stop(time);
						voice_rcd_hint_loading.setVisibility(View.GONE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						// The too-short hint stays up for 200 ms; isShosrt is cleared only once
						// the hint and popup are hidden.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								voice_rcd_hint_tooshort.setVisibility(View.GONE);
								rcChat_popup.setVisibility(View.GONE);
								isShosrt = false;
							}
						}, 200);
						
						// Returns here without the cancel-area update below, which every other
						// path runs.
						return false;
					}
					else
					{
						// Only this path hands the recording to the listener, together with the
						// computed seconds.
						stop(time);
						rcChat_popup.setVisibility(View.GONE);
						flag = 1;
					}
                }
            }
            // Runs for every event, moves included: a finger above the button's top edge (negative
            // Y) swaps the microphone image for the cancel area, and over that area it also
            // highlights it and plays both cancel animations on sc_img1; otherwise the cancel area
            // is hidden again.
            if (event.getY() < btn_rc_Y)
            {// 手势移到语音录制按钮上方
            	System.out.println("5");
                Animation mLitteAnimation = AnimationUtils.loadAnimation(context, R.anim.cancel_rc);
                Animation mBigAnimation = AnimationUtils.loadAnimation(context, R.anim.cancel_rc2);
                img1.setVisibility(View.GONE);
                del_re.setVisibility(View.VISIBLE);
                del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
                if (event.getRawY() >= del_Y && event.getRawY() <= del_Y + del_re.getHeight() && event.getRawX() >= del_x && event.getRawX() <= del_x + del_re.getWidth())
                {
                    del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
                    sc_img1.startAnimation(mLitteAnimation);
                    sc_img1.startAnimation(mBigAnimation);
                }
            }
            else
            {
                img1.setVisibility(View.VISIBLE);
                del_re.setVisibility(View.GONE);
                del_re.setBackgroundResource(0);
            }
        }
        return false;
	}

    /**
     * Milliseconds between amplitude reads, and also the delay before the first read.
     */
    private static final int POLL_INTERVAL = 300;
    
    /**
     * Reschedules itself after each read, so it keeps running until stop() removes it.
     */
    private Runnable mPollTask = new Runnable()
    {
        public void run()
        {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };
    
    private Runnable mSleepTask = new Runnable()
    {
        public void run()
        {
            stop(-1);
        }
    };
    
    /**
     * The listener is told only after mSensor.start has returned and polling is scheduled.
     */
    private void start(String name)
    {
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        
        listener.startRecordVoice();
    }
    

	/**
	 * Removes both pending tasks first so no poll runs after the recorder stops, then resets the
	 * volume image to its lowest level; the listener hears of the file only when isShosrt is
	 * clear.
	 */
	private void stop(int duraction)
	{
	    mHandler.removeCallbacks(mSleepTask);
	    mHandler.removeCallbacks(mPollTask);
	    mSensor.stop();
	    volume.setImageResource(R.drawable.amp1);
	    
	    if(!isShosrt)
	    	listener.stopRecordVoice(voiceName, duraction);
	}

    /**
     * Truncates the amplitude and maps each pair of whole values to one image: 0–1 amp1, 2–3 amp2,
     * up to 10–11 amp6; any other value, including 12 and above, gets amp7. For example 5.8
     * truncates to 5 and shows amp3.
     */
    private void updateDisplay(double signalEMA) 
    {
        switch ((int)signalEMA) 
        {
            case 0:
            case 1:
                volume.setImageResource(R.drawable.amp1);
                break;
            case 2:
            case 3:
                volume.setImageResource(R.drawable.amp2);
                break;
            case 4:
            case 5:
                volume.setImageResource(R.drawable.amp3);
                break;
            case 6:
            case 7:
                volume.setImageResource(R.drawable.amp4);
                break;
            case 8:
            case 9:
                volume.setImageResource(R.drawable.amp5);
                break;
            case 10:
            case 11:
                volume.setImageResource(R.drawable.amp6);
                break;
            default:
                volume.setImageResource(R.drawable.amp7);
                break;
        }
    }
    
    /**
     * Creates the voice directory under external storage if it is missing, then returns that
     * directory joined with a new file name; the directory string is built twice and both copies
     * must stay identical.
     */
    public String getRecodeFilePath()
    {
        File dirFile = new File(Environment.getExternalStorageDirectory() + "/"
                + context.getString(R.string.app_name) + "/miaofu/voice/");
        if (!dirFile.exists())
        {
            dirFile.mkdirs();
        }
        return Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name) + "/miaofu/voice/" + getRecodeFileName();
    }
    
    /**
     * Each '/' and '@' becomes '_', so JID a@b/c on server s at 1000 ms gives a_b_c_s_1000.amr.
     */
    public String getRecodeFileName()
    {
    	Date nowDate = new Date();
    	
        String shareFileName = Impl.xmpp_jid + "@" + Impl.xmpp_server + "_" + nowDate.getTime() + ".amr";
        return shareFileName.replace('/', '_').replace('@', '_');
    }

	/**
	 * Always returns false, so the view's own touch handling runs as well.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		onTouchEvent(event);
		return false;
	}
}
