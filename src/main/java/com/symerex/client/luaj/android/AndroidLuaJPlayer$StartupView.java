package com.symerex.client.luaj.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class AndroidLuaJPlayer$StartupView extends View {
    final AndroidLuaJPlayer owner;
    Bitmap splash;
    
    public AndroidLuaJPlayer$StartupView(AndroidLuaJPlayer context, Context viewContext)
    {
        super(viewContext);
        owner = context;
        try {
            InputStream splashInput = owner.getAssets().open("splash.png");
            if (splashInput != null) {
                splash = BitmapFactory.decodeStream(splashInput);
                splashInput.close();
            }
        } catch (IOException e) { }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int left, top;

        canvas.drawColor(Color.BLACK);
        if (splash != null) {
            left = (width - splash.getWidth()) / 2;
            top = (height - splash.getHeight()) / 2;
            canvas.drawBitmap(splash, left, top, null);
        }
        
        if (!owner.splashShown) {
            owner.splashShown = true;
            owner.uiHandler.post(new StartupDrawTask(this, width,
                    height));
        }
    }
}
