package com.renlavex.sapio.commons.exemplar.synergybundle;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Lightweight helper class for File related operations.
 */
@Deprecated
final class FileManager extends ManagerBase {

	/**
	 * Try to determine the encoding of the supplied file contents.
	 * 
	 * @param fileContents
	 * @return the detected charset name, or null if none was detected
	 * @throws IOException
	 * @throws ServerException
	 */
	public static String determineEncoding(byte[] fileContents) throws IOException, ServerException {

		// A null array is rejected here. An empty array skips the loop, and the detector then
		// reports whatever it found, possibly null.
		if (fileContents == null) {
			throw new IllegalArgumentException("Cannot determine the encoding of a null file.");
		}

		// Strategy: Use the UniversalDetector for this job.
		UniversalDetector detector = new UniversalDetector(null);
		String detectedEncoding = null;

		byte[] buffer = new byte[4096];
		try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(fileContents)) {
			int numberOfBytesRead;

			// Input is fed in 4096-byte chunks, and feeding stops as soon as the detector is done,
			// so large files are not scanned fully.
			while ((numberOfBytesRead = byteArrayInputStream.read(buffer)) > 0 && !detector.isDone()) {
				detector.handleData(buffer, 0, numberOfBytesRead);
			}

			// Must run before getDetectedCharset so the detector can settle on a result from
			// partial input.
			detector.dataEnd();

			detectedEncoding = detector.getDetectedCharset();
		}

		return detectedEncoding;

	}

}
