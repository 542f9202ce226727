/*
 * Draws a jagged bolt on a Canvas by recursive midpoint displacement, using four Paints set up
 * once in the constructor. Thin strokes pair colorPaint, whose colour is read from
 * AppState.boltRed, boltGreen and boltBlue at construction, with the blurred glowPaint. Core
 * strokes pair a white corePaint with the wider blurred coreGlowPaint, and both glows start in the
 * constructor's colour. setBoltColor recolours just the two glow paints, and drawBolt calls it at
 * every recursion level while rainbowEnabled is set.
 */
package com.jalviren.screen.prank.cracked.real.glass.electric_scereen;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalviren.screen.prank.cracked.real.glass.AppState;

import java.util.Random;

public class LightningBolt {

    Paint glowPaint;
    Paint corePaint;
    Paint coreGlowPaint;
    int currentColor = Color.argb(235, 74, 138, 255);
    Paint colorPaint = new Paint();
    int[] rainbowColors = new int[7];
    boolean rainbowEnabled = false;

    public LightningBolt(int color)
    {
        Random random = new Random();
        colorPaint.setAntiAlias(true);
        colorPaint.setDither(true);
        colorPaint.setColor(Color.argb(248, AppState.boltRed, AppState.boltGreen, AppState.boltBlue));
        colorPaint.setStrokeWidth(3);
        colorPaint.setStyle(Paint.Style.STROKE);
        colorPaint.setStrokeJoin(Paint.Join.ROUND);
        colorPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint = new Paint();
        glowPaint.set(colorPaint);
        glowPaint.setColor(color);
        // Must come after setColor, which also replaces the alpha with the passed colour's own.
        glowPaint.setAlpha(235);
        glowPaint.setStrokeWidth(7);
        glowPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
        corePaint = new Paint();
        corePaint.setAntiAlias(true);
        corePaint.setDither(true);
        corePaint.setColor(Color.argb(248, 255, 255, 255));
        corePaint.setStrokeWidth(5);
        corePaint.setStyle(Paint.Style.STROKE);
        corePaint.setStrokeJoin(Paint.Join.ROUND);
        corePaint.setStrokeCap(Paint.Cap.ROUND);
        coreGlowPaint = new Paint();
        coreGlowPaint.set(corePaint);
        coreGlowPaint.setColor(color);
        coreGlowPaint.setAlpha(235);
        coreGlowPaint.setStrokeWidth(11);
        coreGlowPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));


        rainbowColors[0] = Color.rgb(255, 0, 0);
        rainbowColors[1] = Color.rgb(255, 165, 0);
        rainbowColors[2] = Color.rgb(255, 255, 0);
        rainbowColors[3] = Color.rgb(0, 255, 0);
        rainbowColors[4] = Color.rgb(0, 127, 255);
        rainbowColors[5] = Color.rgb(0, 0, 255);
        rainbowColors[6] = Color.rgb(139, 0, 255);
    }

    // Splits the segment at a randomly displaced midpoint, halving the displacement each level.
    public void drawBolt(float x1, float y1, float x2, float y2, int displacement, Canvas canvas, boolean core, boolean direction)
    {
        Random random = new Random();

        // Runs on each recursive call, so every level gets its own random glow colour, each
        // channel 0 to 254 since nextInt(255) excludes 255.
        if(rainbowEnabled)
        {
            setBoltColor(Color.rgb(random.nextInt(255), random.nextInt(255),	random.nextInt(255)));
        }

        // nextInt(7) yields 0 to 6, so a displacement of 6 or more always splits and smaller ones
        // stop at random: 5 stops only on a 6 (1 in 7), 0 stops unless the draw is 0 (6 in 7), and
        // a negative value always stops.
        if(displacement < random.nextInt(7))
        {
            Paint paint = colorPaint;
            Paint glow = glowPaint;
            if(core){
                paint = corePaint;
                glow = coreGlowPaint;
            }
            canvas.drawLine(x1, y1, x2, y2, paint);
            canvas.drawLine(x1, y1, x2, y2, glow);
            return;
        } else {
            float oX = (x2+x1)/2;
            float oY = (y2+y1)/2;


            // nextInt(5) - 0.5 gives -0.5 to 3.5, so the shift leans one way and direction flips
            // its sign. Example: midpoint x 50, displacement 20, draw 2, direction false gives 50
            // + 1.5*20 = 80.
            if(direction) {
                oX += (random.nextInt(5) - 0.5f)*displacement*(-1);
            } else {
                oX += (random.nextInt(5) - 0.5f)*displacement*1;
            }

            oY += (random.nextInt(5) - 0.5f)*displacement*(-1);
            drawBolt(x1, y1, oX, oY, (displacement/2), canvas, core, direction);
            drawBolt(x2, y2, oX, oY, (displacement/2), canvas,core, direction);
        }
    }


    /**
     * Writes the colour to standard output and leaves colorPaint and corePaint at their
     * constructor colours.
     */
    public void setBoltColor(int color)
    {
        currentColor = color;
        System.out.println(currentColor+"----"+color);
        glowPaint.setColor(color);
        coreGlowPaint.setColor(color);
    }

}
