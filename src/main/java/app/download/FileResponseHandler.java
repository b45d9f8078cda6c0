/*
 * Writes the body of a 200 HTTP response into a preset file, optionally appending and feeding a
 * MessageDigest, and returns a DownloadResult. setFile or setFilePath must be called before the
 * client runs handleResponse, and setDigest before it if a hash is wanted. writeEntity streams the
 * body in chunks, checks the StopCondition after every read and reports cumulative progress to the
 * listener. A read error or a cancellation ends the copy quietly and keeps whatever was already
 * written.
 */
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import jp.co.bradetix.android.golf.base.FileUtils;
import jp.co.bradetix.android.golf.base.HexUtils;
import jp.co.bradetix.android.golf.base.async.StopCondition;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

public class FileResponseHandler implements ResponseHandler<DownloadResult> {

	public static final String TAG = FileResponseHandler.class.getSimpleName();
	public static final int BUFFER_SIZE = 4 * 1024;

	private File file;
	private byte[] buffer;
	private boolean append;
	private MessageDigest digest;
	private final StopCondition cancelToken;
	private final PathResponseHandler.PathDownloadListener listener;

	public FileResponseHandler() {
		this(null,null,null);
	}

	private void writeEntity(HttpEntity entity, File output) throws ClientProtocolException, IOException {

		// Uses the buffer given to the constructor when there is one, else a fresh 4 KiB array on
		// each call.
		byte[] buffer = this.buffer == null ? new byte[BUFFER_SIZE] : this.buffer;

		long total = entity.getContentLength();
		InputStream inputStream = entity.getContent();
		OutputStream outputStream = new FileOutputStream(output, append);

		if (digest != null) {
			digest.reset();
		}

		// In append mode the digest is first fed the existing file contents, so the final hash
		// covers the whole file and not just the new bytes.
		if (digest != null && append) {
			FileUtils.computeFileDigest(output, digest, buffer);
		}

		new StringBuilder().append("down to ").append(output.getAbsolutePath());

		try {
			// Progress starts at the current file size. When appending to 1000 existing bytes, a
			// first 4096-byte read reports 5096. Without append the stream opened above has
			// already truncated the file, so this is 0.
			long progress = output.length();
			int len = -1;

			while (true) {

				len = inputStream.read(buffer);

				if (isCancelled())
					break;

				if (len < 0) {
					outputStream.flush();
					break;
				}

				if (digest != null)
					digest.update(buffer, 0, len);

				outputStream.write(buffer, 0, len);
				progress += len;
				notifyProgress(output.getName(), total, progress);
			}

		} catch (IOException e) {
			// 読み込みに失敗した場合はそこまでの内容で終了する
		}

		FileUtils.closeQuietly(inputStream);
		FileUtils.closeQuietly(outputStream);
	}

	/**
	 * requestが終了したかどうか
	 */
	private boolean isCancelled() {
		return cancelToken != null ? cancelToken.stopRequested() : false;
	}

	/** リスナーに進捗を通知する */
	private void notifyProgress(String fileName, long total, long current) {
		if (listener != null)
			listener.onProgress(fileName, total, current);
	}

	@Override
	public DownloadResult handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
		int responseCode = response.getStatusLine().getStatusCode();

		// Returns null, not DownloadResult.EMPTY, for a non-200 status, a cancellation or a
		// missing file.
		if (responseCode != HttpStatus.SC_OK)
			return null;

		if (isCancelled())
			return null;

		if (file == null)
			return null;

		HttpEntity entity = response.getEntity();

		// Parent directories are created first, so that createNewFile does not fail on a fresh
		// path.
		if (!file.exists()) {
			File dir = file.getParentFile();
			if (dir != null)
				dir.mkdirs();
			file.createNewFile();
		}

		writeEntity(entity, file);
		String md5 = digest != null ? HexUtils.toHexString(digest.digest(),"") : "";

		// The length is the entity's declared Content-Length, not the bytes written, and it is
		// negative when the server sends none.
		return new DownloadResult(file.getAbsoluteFile(),md5, entity.getContentLength());
	}

	public void setFile(File file, boolean append) {
		this.file = file != null ? file.getAbsoluteFile() : null;
		this.append = append;
	}

	public void setFilePath(String filePath, boolean append) {
		this.file = new File(filePath);
		this.append = append;
	}

	public void setDigest(MessageDigest digest) {
		this.digest = digest;
	}

	public FileResponseHandler(byte[] buffer, StopCondition cancelToken, PathResponseHandler.PathDownloadListener listener) {
		super();
		this.buffer = buffer;
		this.cancelToken = cancelToken;
		this.listener = listener;
	}

}
