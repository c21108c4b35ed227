/*
 * Sends a byte array over a new TCP socket to the front host and port taken from AppConfig, and
 * returns the reply body. send parses the port and calls exchange. exchange connects, writes the
 * body with writeAll, reads a 4-byte length with readFully, and then reads that many bytes. An
 * optional ProgressListener is told about SENDING, WAITING and RECEIVING stages on the calling
 * thread. Each call also stores the socket's local address in SessionManager2.
 */
package com.chinaums.pppay.net;

import com.chinaums.pppay.R;
import com.chinaums.pppay.app.AppConfig;
import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.app.SessionManager2;
import com.chinaums.pppay.util.ByteUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public final class TcpTransporter {
	public interface ProgressListener {
		/**
		 * Each call gets a fresh TransferProgress object, so a listener may keep it.
		 */
		void onProgress(TransferProgress progress);
	}

	public static final class TransferProgress {
		public Direction direction;
		public int percent;
	}

	public enum Direction {
		SENDING, RECEIVING, WAITING
	}

	/**
	 * Writes in chunks of 1024 bytes and reports the running percentage after each chunk. For
	 * example, with 2500 bytes it reports 40, 81 and then 100. An empty buffer writes nothing and
	 * reports nothing, so the division never sees zero.
	 */
	private static void writeAll(OutputStream os, byte[] buf,
			ProgressListener listener) throws IOException {
		final int DATA_BUFFER_SIZE = 1024;
		for (int off = 0; off < buf.length;) {
			int clen = DATA_BUFFER_SIZE;
			if (off + DATA_BUFFER_SIZE > buf.length) {
				clen = buf.length - off;
			}
			os.write(buf, off, clen);
			off += clen;
			if (listener != null) {
				TransferProgress progress = new TransferProgress();
				progress.direction = Direction.SENDING;
				progress.percent = off * 100 / buf.length;

				listener.onProgress(progress);
			}
		}
	}

	/**
	 * Returns exactly len bytes. The buffer starts at min(len, 8192) and doubles, capped at len,
	 * only when full, so a large declared length is not allocated all at once. For example, len
	 * 20000 grows 8192 → 16384 → 20000. len 0 returns an empty array, a negative len throws
	 * IOException, and end of stream before len bytes throws EOFException.
	 */
	private static byte[] readFully(InputStream is, int len,
			ProgressListener listener) throws IOException {
		if (len < 0) {
			throw new IOException("invalid length: " + len);
		}
		byte[] buf = new byte[Math.min(len, 8192)];

		int nread = 0;
		while (nread < len) {
			if (nread == buf.length) {
				buf = Arrays.copyOf(buf,
						(int) Math.min((long) len, (long) buf.length * 2));
			}
			int count = is.read(buf, nread, buf.length - nread);
			if (count < 0) {
				throw new EOFException();
			}
			nread += count;
			if (listener != null) {
				TransferProgress progress = new TransferProgress();
				progress.direction = Direction.RECEIVING;
				// Computed in long so that nread*100 cannot overflow for large bodies.
				progress.percent = (int) ((long) nread * 100 / len);

				listener.onProgress(progress);
			}
		}

		return buf;
	}

	private static byte[] exchange(String host, int port, byte[] body,
			int timeOut, ProgressListener listener) throws Exception {
		Socket socket = new Socket();
		OutputStream out = null;
		InputStream in = null;
		try {
			try {
				// The connect timeout is a fixed 10000 ms. The caller's timeOut applies only to
				// reads after the connection is made.
				socket.connect(new InetSocketAddress(host, port), 10000);
			} catch (InterruptedIOException e) {
				// a timeout while connecting is reported as a plain Exception
				throw new Exception(
						AppManager.getString(R.string.connect_timeout), e);
			}
			// The value is in milliseconds. A read that waits longer raises an
			// InterruptedIOException, which becomes the TimeoutException below.
			socket.setSoTimeout(timeOut);

			// The string form of the address begins with "/" when no host name is attached, so
			// that slash is removed before it is stored.
			String localAddress = socket.getLocalAddress().toString();
			SessionManager2.setLocalAddress(localAddress.startsWith("/") ? localAddress.substring(1) : localAddress);
			
			out = socket.getOutputStream();
			writeAll(out, body, listener);
			out.flush();
			
			if (listener != null) {
				TransferProgress progress = new TransferProgress();
				progress.direction = Direction.WAITING;
				progress.percent = 0;

				listener.onProgress(progress);
			}
			
			in = socket.getInputStream();
			// The 4-byte length header is read without progress reports, and ByteUtil turns it
			// into the body length.
			int bodyLen = ByteUtil.bytesToInt(readFully(in, 4, null));
			byte[] data = readFully(in, bodyLen, listener);

			return data;
		} catch (InterruptedIOException e) {
			throw new TimeoutException(
					AppManager.getString(R.string.connect_timeout), e);
		} catch (IOException e) {
			throw new Exception(AppManager.getString(R.string.connect_error), e);
		} finally {
			try {
				// Closing the socket also closes its streams, so the later closes usually do
				// nothing. Each close failure is only printed.
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A missing or non-numeric "front.port" turns into an innerconfig_error Exception before any
	 * connection is tried.
	 */
	public static byte[] send(byte[] data, int timeout,
			ProgressListener listener) throws Exception {
		String host = AppConfig.get("front.host");
		String port = AppConfig.get("front.port");
		int portNumber;
		try {
			portNumber = Integer.parseInt(port);
		} catch (Exception e) {
			throw new Exception(AppManager.getContext().getResources()
					.getString(R.string.innerconfig_error), e);
		}
		return exchange(host, portNumber, data, timeout, listener);
	}
}
