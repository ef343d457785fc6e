package cn.com.raltetro.jjh.mwiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The call bar's "呼叫" button: a Button with an icon left of its text.
 */
public class CallButton extends Button {

	public CallButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the drawable left of the text. */
	public void setImgResource(int resId) {
		setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
}
