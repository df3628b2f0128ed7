package com.renlavex.sapio.commons.exemplar.synergybundle;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * A manager with helpers for working with file contents.
 * 
 *  @deprecated
 */
@Deprecated
final class FileManager extends ManagerBase {

	/**
	 * Determines the character encoding for the provided byte sequence.
	 *
	 * @param fileContents
	 *            The file contents, in the form of a byte array.
	 *
	 * @return The character encoding, or null if no character encoding is found.
	 *
	 * @throws IOException
	 *             If there is a problem reading the file.
	 *
	 * @throws ServerException
	 *             If an error occurs in the server.
	 */
	public static String determineEncoding(byte []fileContents)
			throws IOException, ServerException {
		// Null is rejected; an empty array passes and gives the detector no data.
		if (fileContents == null) {
			throw new IllegalArgumentException("Cannot determine the encoding of a null file.");
		}
		// Use UniversalDetector to determine the encoding
		UniversalDetector detector = new UniversalDetector(null);
		String encoding = null;
		
		byte[] buf = new byte[4096];
		try (ByteArrayInputStream inputStream = new ByteArrayInputStream(fileContents)) {
			int bytesRead;

			// Read data until there is nothing left to read, or encoding can be determined.
			while ((bytesRead = inputStream.read(buf)) > 0 && !detector.isDone()) {
				detector.handleData(buf, 0, bytesRead);
			}

			// dataEnd must come before getDetectedCharset; the result is null when no charset is
			// detected.
			detector.dataEnd();
			encoding = detector.getDetectedCharset();
		}
		return encoding;
	}
}
