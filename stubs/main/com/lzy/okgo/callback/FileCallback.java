// Stand-in for OkGo's FileCallback: where a download goes, and what it reports on the main thread.
package com.lzy.okgo.callback;

import java.io.File;

public abstract class FileCallback {
	public final String destFileDir;
	public final String destFileName;

	public FileCallback(String destFileDir, String destFileName) {
		this.destFileDir = destFileDir;
		this.destFileName = destFileName;
	}

	public void downloadProgress(long currentSize, long totalSize) {
	}

	public abstract void onSuccess(File file);

	public abstract void onError(Exception error);
}
