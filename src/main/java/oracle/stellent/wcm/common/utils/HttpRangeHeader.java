/*
 * Holds one byte range for an HTTP Range request, given as numbers or parsed from a header such as
 * "bytes=0-499", and renders it as a Content-Range value.
 */
package oracle.stellent.wcm.common.utils;

public class HttpRangeHeader {
	
	// Attributes
	private long startByte = 0;
	private long endByte = 0;
	private long totalBytes = 0;
	private long length = 0;
	
	
	
	public HttpRangeHeader(long startByte, long endByte, long totalBytes) {
		this.startByte = startByte;
		this.endByte = endByte;
		this.totalBytes = totalBytes;
		// The range is inclusive: 0 to 499 gives a length of 500.
		length = endByte - startByte + 1;
	}
	
	public HttpRangeHeader(String headerString, long totalBytes) {
		this.totalBytes = totalBytes;
		parseHeader(headerString, totalBytes);
		length = endByte - startByte + 1;
	}
	
	private void parseHeader(String headerString, long totalBytes) {
		// A header without "=" throws ArrayIndexOutOfBoundsException here.
		String[] rangeParts = headerString.split("=");
		String[] byteParts = rangeParts[1].split("-");
		// A bad start becomes 0. A missing end, as in "bytes=100-", becomes the last byte,
		// totalBytes - 1. A missing start, as in "bytes=-100", asks for the last 100 bytes.
		try{ startByte = Long.parseLong(byteParts[0].trim());} catch(Exception e) {startByte = 0;}
		try{ endByte = Long.parseLong(byteParts[1].trim());} catch(Exception e) {endByte = totalBytes -1;}	
		if (byteParts.length > 1 && byteParts[0].trim().length() == 0) {
			// With totalBytes 1000, "bytes=-100" parses start as 0 and end as 100, then becomes
			// 900 to 999; "bytes=-2000" is clamped to start at 0.
			startByte = Math.max(totalBytes - endByte, 0);
			endByte = totalBytes - 1;
		}
	}
	
	// getters
	public String getContentRangeValue() {
		// For example "bytes 0-499/1000".
		return "bytes " + getStartByte() + "-" + getEndByte() + "/"  + getTotalBytes();
	}

	public long getStartByte() {
		return startByte;
	}

	public long getEndByte() {
		return endByte;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public long getLength() {
		return length;
	}
	
}
