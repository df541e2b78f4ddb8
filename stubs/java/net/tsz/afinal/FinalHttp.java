// Stand-in for the afinal library's FinalHttp (net.tsz.afinal), which no registry serves:
// posts off the UI thread and answers on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FinalHttp {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void post(final String url, final HttpEntity entity, final String contentType,
			final AjaxCallBack<Object> callBack) {
		callBack.onStart();
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpPost post = new HttpPost(url);
					// The contentType argument is ignored. Afinal adds it as the request's
					// Content-Type header, so this stub sends only whatever type the entity itself
					// carries.
					post.setEntity(entity);
					HttpResponse response = new DefaultHttpClient().execute(post);
					final int status = response.getStatusLine().getStatusCode();
					final String body = EntityUtils.toString(response.getEntity(), "UTF-8");
					handler.post(new Runnable() {
						public void run() {
							if (status == 200) {
								callBack.onSuccess(body);
							} else {
								callBack.onFailure(null, status, body);
							}
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}
}
