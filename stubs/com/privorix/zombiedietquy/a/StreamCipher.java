// Stand-in for the ad SDK's asset cipher: decodes nothing, the stream's bytes come back as they are.
package com.privorix.zombiedietquy.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamCipher {
	public static byte[] decrypt(InputStream in, String key) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte buffer[] = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
