// Stand-in for the afinal library's AjaxCallBack (net.tsz.afinal), which no registry serves.
package net.tsz.afinal.http;

/** Called on the main thread by FinalHttp: onStart, then onSuccess or onFailure. */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
