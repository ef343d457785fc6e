/*
 * Checks two of JsonUtil's parse calls against Robolectric's application context: what each
 * returns for a reply without a status, a failed status and text that is not JSON, and when a
 * toast is shown.
 */
package cn.com.raltetro.jjh.serverframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aMissingStatusFailsSilentlyInNoTip() {
		assertNull(JsonUtil.getJsonObjectNoTip(context, "{\"result\":\"x\"}"));
		// Returning null is not enough here: NoTip must also have shown no toast.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void notNullKeepsAFailedAnswerButNotAnUnreadableOne() {
		assertNotNull(JsonUtil.getJsonObjectNotNull(context, "{\"status\":\"error\"}"));
		assertNull(JsonUtil.getJsonObjectNotNull(context, "<html>502</html>"));
		// Only the unreadable reply shows this toast; the failed status still gives an object
		// back.
		assertEquals("连接异常，请稍候再试！", ShadowToast.getTextOfLatestToast());
	}
}
