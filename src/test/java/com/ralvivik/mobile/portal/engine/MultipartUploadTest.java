/*
 * Chooses the multipart upload option and finds the uploaded file's local path in the server's
 * reply. It then checks that the reply names the note parameter, and names the file with the same
 * size and MD5 as the bytes read back from that path.
 */
package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exir.pageManager.ExirMenuPage;
import exir.pageManager.ExirMultiContentPage;

/** webRequestCall with fileUpload (POST_MULTIPART): a file and a parameter go to the server, whose reply names them. */
@RunWith(RobolectricTestRunner.class)
public class MultipartUploadTest {
	private final OnlineModule run = new OnlineModule();

	@After
	public void stop() throws Exception {
		run.stopServers();
	}

	@Test
	public void fileAndParameterReachTheServer() throws Exception {
		ExirMenuPage menu = run.open(run.startServer("web_echo.py"), "http://127.0.0.1:1");
		String reply = OnlineModule.screenText(run.choose(menu, "POST_MULTIPART", ExirMultiContentPage.class));
		// The path is the text after "/upload " (8 characters) up to the next newline. Without a
		// newline after it, indexOf gives -1 and substring throws.
		String path = reply.substring(reply.indexOf("/upload ") + 8, reply.indexOf('\n', reply.indexOf("/upload ")));
		byte[] sent = Files.readAllBytes(Paths.get(path));
		StringBuilder md5 = new StringBuilder();
		// Hex-encodes the MD5 of the bytes on disk as two lowercase digits per byte, so 0x0a
		// becomes "0a". The expected attribute is built from the real file, not from a fixed
		// digest.
		for (byte b : MessageDigest.getInstance("MD5").digest(sent)) {
			md5.append(String.format("%02x", b));
		}
		assertTrue(reply, reply.contains("<param name=\"note\">from-module-6</param>"));
		assertTrue(reply, reply.contains("<file field=\"file\" name=\"upload.txt\" size=\"" + sent.length + "\" md5=\"" + md5 + "\"/>"));
	}
}
