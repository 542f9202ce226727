/*
 * A transparent SurfaceView that draws flickering lightning toward the user's fingers while the
 * screen is pressed, with a looping sound and, on older Android versions, a repeating vibration.
 * onTouchEvent runs on the UI thread and writes the shared fields touching, multiTouch and the two
 * pointer positions. DrawThread reads those fields on every frame and draws through the static
 * LightningBolt. surfaceCreated starts a drawing thread, and surfaceDestroyed stops its loop and
 * releases the sound and vibration. Lifting the finger also sends an "onTouchUp" broadcast
 * carrying the last position.
 */
package com.jalviren.screen.prank.cracked.real.glass.electric_scereen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.jalviren.screen.prank.cracked.real.glass.R;

import java.util.Random;

public class LightningView extends SurfaceView implements SurfaceHolder.Callback{
	boolean multiTouch = false;
	private DrawThread drawThread;
	/**
	 * Static, so each new LightningView replaces the bolt renderer that every instance draws with.
	 */
	public static LightningBolt bolt;
	SurfaceHolder holder;
	/**
	 * Pointer 0 and pointer 1 positions, set in onTouchEvent and read by the drawing thread on
	 * each frame.
	 */
	float firstX,firstY,secondX,secondY;
	Random random = new Random();
	Context context;
	/**
	 * Set on ACTION_DOWN and cleared on up, cancel or surface loss; while it is false, frames are
	 * only cleared.
	 */
	private boolean touching = false;
	private MediaPlayer player;
	private Vibrator vibrator;
	
	public LightningView(Context context) {
		super(context);
		this.context = context;
		setBackgroundColor(Color.TRANSPARENT);
		holder = getHolder();
		// A transparent surface format lets the screen behind show through wherever no bolt is
		// drawn.
		holder.setFormat(PixelFormat.TRANSPARENT);
		holder.addCallback(this);
		Paint p=new Paint();
		p.setColor(Color.TRANSPARENT);
		bolt = new LightningBolt(Color.argb(235, 74, 134, 255));
		bolt.rainbowEnabled=true;
		
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		drawThread = new DrawThread(holder);
		drawThread.running = true;
		drawThread.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A fresh thread is needed because a Java Thread that has finished cannot be started
		// again.
		drawThread = new DrawThread(this.holder);
		drawThread.running = true;
		drawThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	
	class DrawThread extends Thread {
		
		public boolean running = false;
		private final SurfaceHolder surfaceHolder;
		
		public DrawThread(SurfaceHolder surfaceHolder) {
			this.surfaceHolder = surfaceHolder;
			running = true;
		}
	
		
		@Override
		public void run() {
			Canvas canvas = null;
			// The loop runs until surfaceDestroyed sets running to false, so it stops after the
			// current frame.
			while (running) {
				try {
					synchronized (surfaceHolder) {
						canvas=surfaceHolder.lockCanvas();
						// lockCanvas gives null when the surface cannot be drawn on, and the
						// thread then ends.
						if(canvas == null) {
							try {
								surfaceHolder.unlockCanvasAndPost(canvas);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return;
						}
						// CLEAR makes every pixel fully transparent, so bolts from the previous
						// frame do not pile up.
						canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
						if(touching) {
							drawBolts(canvas);
						}
						if(canvas != null) {
							try {
								surfaceHolder.unlockCanvasAndPost(canvas);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(canvas != null) {
						try {
							surfaceHolder.unlockCanvasAndPost(canvas);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
			}
			try {
				surfaceHolder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("isRun", "isRunEnd");
		}
		
		/**
		 * With two fingers, four bolts join the two points, then drawBoltsAt adds edge bolts. With
		 * one finger, eight bolts come from random points on the top, right, bottom and left
		 * edges, two per edge. Each call gets a fresh random value from 0 to 69.
		 */
		private void drawBolts(Canvas canvas) {
			if(multiTouch){
				bolt.drawBolt(firstX, firstY, secondX,
						secondY,
						random.nextInt(70), canvas,
						true, true);
				bolt.drawBolt(firstX, firstY, secondX, secondY,
						random.nextInt(70), canvas, false, true);
				bolt.drawBolt(firstX, firstY, secondX, secondY,
						random.nextInt(70), canvas, true, true);
				bolt.drawBolt(firstX, firstY, secondX, secondY,
						random.nextInt(70), canvas, false, true);		
				
				// (sX, sY) is the upper touch point, (endX, endY) the lower one
				float endX=secondY>firstY ? secondX:firstX;
				// endY is the larger y value. For example, first (100,500) and second (300,200)
				// give sX=300, sY=200, endX=100, endY=500.
				float endY=firstY>secondY ? firstY:secondY;
				float sX=secondY>firstY ? firstX:secondX;
				float sY=secondY>firstY ? firstY:secondY;
				drawBoltsAt( canvas,sX,endX,sY,endY);
			}else{
				bolt.drawBolt(random.nextInt(getWidth()), 0,
						firstX, firstY, random.nextInt(70), canvas, false, true);
				bolt.drawBolt(random.nextInt(getWidth()), 0,
						firstX, firstY, random.nextInt(70), canvas, false, false);
				bolt.drawBolt(getWidth(), random.nextInt(getHeight()),
						firstX, firstY, random.nextInt(70), canvas, false, true);
				bolt.drawBolt(getWidth(), random.nextInt(getHeight()),
						firstX, firstY, random.nextInt(70), canvas, false, true);
				bolt.drawBolt(random.nextInt(getWidth()), getHeight(),
						firstX, firstY, random.nextInt(70), canvas, false, true);
				bolt.drawBolt(random.nextInt(getWidth()), getHeight(),
						firstX, firstY, random.nextInt(70), canvas, false, false);
				bolt.drawBolt(0, random.nextInt(getHeight()),
						firstX, firstY, random.nextInt(70), canvas, false, true);
				bolt.drawBolt(0, random.nextInt(getHeight()),
						firstX, firstY, random.nextInt(70), canvas, false, false);
			}
		}
		/**
		 * Bolts from the top and right edges end at the upper point, and bolts from the left and
		 * bottom edges end at the lower point.
		 */
		private void drawBoltsAt( Canvas canvas,float sX,float endX,float sY,float  endY){
			bolt.drawBolt(random.nextInt(getWidth()), 0,
					sX, sY, random.nextInt(70), canvas, false, true);
			bolt.drawBolt(random.nextInt(getWidth()), 0,
					sX, sY, random.nextInt(70), canvas, false, true);
			bolt.drawBolt(getWidth(), random.nextInt(getHeight()),
					sX, sY, random.nextInt(70), canvas, false, true);
			bolt.drawBolt(getWidth(), random.nextInt(getHeight()),
					sX, sY, random.nextInt(70), canvas, false, true);
			bolt.drawBolt(0, random.nextInt(getHeight()),
					endX, endY, random.nextInt(70), canvas, false, true);
			bolt.drawBolt(0, random.nextInt(getHeight()),
					endX, endY, random.nextInt(70), canvas, false, true);
			bolt.drawBolt(random.nextInt(getWidth()), getHeight(),
					endX, endY, random.nextInt(70), canvas, false, true);
			bolt.drawBolt(random.nextInt(getWidth()), getHeight(),
					endX, endY, random.nextInt(70), canvas, false, true);
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		drawThread.running=false;
		touching = false;
		vibrator.cancel();
		Log.d("surfaceDestroyed","surfaceDestroyed");
		try{
			if(player!=null){
					player.release();
					player=null;
				}
			} catch (Exception e) {
				e.printStackTrace();
		}
	}
	 
	 @Override
	 public boolean onTouchEvent(MotionEvent ev) {
			int num = ev.getPointerCount();
		// Masking removes the pointer-index bits, so ACTION_POINTER_DOWN matches whichever finger
		// goes down.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		 case MotionEvent.ACTION_POINTER_DOWN:
	            multiTouch = true;
	            // Index 1 is the second active pointer, and getX() with no index reads pointer 0.
	            secondX=ev.getX(1);
	            secondY=ev.getY(1);
	            break;
	     case MotionEvent.ACTION_MOVE:
	    	 firstX = ev.getX();
			 firstY = ev.getY();
	            // Index 1 exists only while at least two pointers are down, so the guard keeps
	            // getX(1) from being called too early.
	            if (num >= 2) {
	               secondX=ev.getX(1);
	               secondY=ev.getY(1);
	            }
	    	 break;
	   case MotionEvent.ACTION_UP:
	   case MotionEvent.ACTION_CANCEL:
		   // Lifting or cancelling hides the bolts, shows the hint text, frees the looping sound
		   // and stops the vibration.
		   ElectricScreenPreviewActivity.tapHereText.setVisibility(View.VISIBLE);
		   touching = false;
			if(player!=null){
				player.stop();
				player.release();
				player=null;
			}
			// The receiver gets the release position as float extras "x" and "y".
			Intent i = new Intent("onTouchUp");
			i.putExtra("x", ev.getX());
			i.putExtra("y", ev.getY());
			System.out.println(""+ev.getX()+"---"+ev.getY());
			context.sendBroadcast(i);
			vibrator.cancel();
			return true;
        case MotionEvent.ACTION_OUTSIDE:
        case MotionEvent.ACTION_POINTER_UP:
	    	 // Going back to single-touch mode re-anchors the single-finger bolts to pointer 0.
	    	 multiTouch = false;
	    	 firstX = ev.getX();
	         firstY = ev.getY();
	    	 break;
		case MotionEvent.ACTION_DOWN:
			ElectricScreenPreviewActivity.tapHereText.setVisibility(View.GONE);
			touching = true;
			firstX = ev.getX();
			firstY = ev.getY();

			// A new player is created on every press and released on up; create can return null,
			// hence the check.
			player = MediaPlayer.create(context, R.raw.sound1);
			if(player!=null) {
				player.seekTo(0);
				player.setLooping(true);
				player.start();
			}
			if(Build.VERSION.SDK_INT < 26) {
				// The pattern waits 1 ms and vibrates 80 ms. Repeat index 0 loops the pattern
				// until vibrator.cancel().
				vibrator.vibrate(new long[] {1,80},0);
			}
	       break;
		}
		// Returning true claims the gesture, so the later MOVE and UP events reach this view.
		return true;
	}
}
