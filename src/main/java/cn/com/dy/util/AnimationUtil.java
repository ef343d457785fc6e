/*
 * Plays and stops a three-frame looping background animation on a view. stopFrame expects the
 * view's background to be the AnimationDrawable that runFrame set, and it leaves the bo_phone_3
 * image as a still background.
 */
package cn.com.dy.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.com.raltetro.jjh.R;

public class AnimationUtil {
    public static void runFrame(Context context, View mImageView) {
        AnimationDrawable anim = new AnimationDrawable();
        for (int i = 1; i <= 3; i++) {
            // Looks up bo_phone_1 to bo_phone_3 by name. A missing name gives id 0, and
            // getDrawable then throws.
            int id = context.getResources().getIdentifier("bo_phone_" + i,
                    "drawable", context.getPackageName());   //通过文件名获得ID
            anim.setOneShot(false);
            Drawable drawable = context.getResources().getDrawable(id);
            // Three frames at 300 ms each give a 900 ms loop.
            anim.addFrame(drawable, 300);   //每帧维持的时间
        }
        mImageView.setBackgroundDrawable(anim);
        anim.start();
    }

    public static void stopFrame(View mImageView, Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.bo_phone_3);
        // The cast needs an AnimationDrawable background, so runFrame must have been called on
        // this view first.
        AnimationDrawable anim = (AnimationDrawable) mImageView.getBackground();
        if (anim.isRunning()) {
            anim.stop();
            }
        mImageView.setBackgroundDrawable(drawable);
    }
}
