/*
 * Builds a clickable vertical LinearLayout from the vimgbutton layout and keeps its image and text
 * views, so the setters change the icon, label and label colour without looking the views up
 * again.
 */
package cn.com.raltetro.jjh.mwiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.raltetro.jjh.R;

/**
 * A button of the call bar made of an icon above a label (layout vimgbutton).
 */
public class ImgButton extends LinearLayout {

	private ImageView imageView;
	private TextView textView;

	public ImgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vertical orientation is what puts the icon above the label.
		setOrientation(LinearLayout.VERTICAL);
		setClickable(true);
		// Attaching to this view puts the layout's children inside it, so it must come before the
		// findViewById calls below or they find nothing.
		LayoutInflater.from(context).inflate(R.layout.vimgbutton, this, true);
		imageView = (ImageView) findViewById(R.id.tab_button_img);
		textView = (TextView) findViewById(R.id.tab_button_text);
	}

	public void setImgResource(int resId) {
		imageView.setImageResource(resId);
	}

	public void setTextViewText(String text) {
		textView.setText(text);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}
}
