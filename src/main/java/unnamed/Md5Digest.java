/*
 * Computes the MD5 digest of a string in one pass. The constructor resets the state, feeds each
 * character as one byte, then pads and finishes. Bytes collect in a 64-byte buffer, and each full
 * buffer is mixed by processBlock into four state words. Buffer, bitCount and state are shared by
 * every update and must move together. finish runs once, after all input, because it appends
 * padding and length through that same update path; toHex then renders the result.
 */
package unnamed;

public class Md5Digest {
	/**
	 * Four chaining words, set in reset and added to by every processBlock; finish reads them out
	 * as the digest.
	 */
	private int[] state;
	// Message length so far, counted in bits
	private long bitCount;
	/**
	 * Holds the partial 64-byte block; its write position is derived from bitCount, not stored.
	 */
	private byte[] buffer;
	private int[] block;
	private byte[] digest;

	public Md5Digest(String message) {
		reset();
		updateString(message);
		finish();
	}
	
	/**
	 * Two lower-case hex digits per byte, high nibble first, so the result is 32 characters; the &
	 * 0xf after the shift drops the sign bits of a negative byte.
	 */
	public String toHex() {
		char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String representation = "";
		for(int i = 0; i < digest.length; i++) {
			representation = new StringBuffer(String.valueOf(representation)).append(hex[digest[i] >> 4 & 0xf]).toString();
			representation = new StringBuffer(String.valueOf(representation)).append(hex[digest[i] & 0xf]).toString();
		}
			
		return representation;
	}
	
	private int auxF(int x, int y, int z) {
		return x & y | ~x & z;
	}
	
	private int auxG(int x, int y, int z) {
		return x & z | y & ~z;
	}
	
	private int auxH(int x, int y, int z) {
		return x ^ y ^ z;
	}
	
	private int auxI(int x, int y, int z) {
		return y ^ (x | ~z);
	}
	
	private int rotateLeft(int x, int r) {
		return x << r | x >>> 32 - r;
	}
	
	/**
	 * Adds the round function of the other three words, the message word and the constant to a,
	 * rotates by s, then adds b. Callers rotate which register plays a.
	 */
	private int stepF(int a, int b, int c, int d, int x, int s, int ac) {
		return rotateLeft(a + auxF(b, c, d) + x + ac, s) + b;
	}
	
	private int stepG(int a, int b, int c, int d, int x, int s, int ac) {
		return rotateLeft(a + auxG(b, c, d) + x + ac, s) + b;
	}
	
	private int stepH(int a, int b, int c, int d, int x, int s, int ac) {
		return rotateLeft(a + auxH(b, c, d) + x + ac, s) + b;
	}
	
	private int stepI(int a, int b, int c, int d, int x, int s, int ac) {
		return rotateLeft(a + auxI(b, c, d) + x + ac, s) + b;
	}
	
	/**
	 * The caller must supply at least offset + 64 bytes; the mixed result is added into state.
	 */
	public void processBlock(byte[] buffer, int offset) {
		int[] x = block;
		int a = state[0];
		int b = state[1];
		int c = state[2];
		int d = state[3];
		
		// Packs four bytes per word little-endian: bytes 01 02 03 04 give 0x04030201. The & 255
		// stops negative bytes from sign-extending.
		for(int i = 0; i < 16; i++) {
			x[i] = buffer[i * 4 + offset] & 255;
			for(int j = 1; j < 4; j++)
				x[i] += (buffer[i * 4 + j + offset] & 255) << j * 8;
		}

		a = stepF(a, b, c, d, x[0], 7, -680876936);
		d = stepF(d, a, b, c, x[1], 12, -389564586);
		c = stepF(c, d, a, b, x[2], 17, 606105819);
		b = stepF(b, c, d, a, x[3], 22, -1044525330);
		a = stepF(a, b, c, d, x[4], 7, -176418897);
		d = stepF(d, a, b, c, x[5], 12, 1200080426);
		c = stepF(c, d, a, b, x[6], 17, -1473231341);
		b = stepF(b, c, d, a, x[7], 22, -45705983);
		a = stepF(a, b, c, d, x[8], 7, 1770035416);
		d = stepF(d, a, b, c, x[9], 12, -1958414417);
		c = stepF(c, d, a, b, x[10], 17, -42063);
		b = stepF(b, c, d, a, x[11], 22, -1990404162);
		a = stepF(a, b, c, d, x[12], 7, 1804603682);
		d = stepF(d, a, b, c, x[13], 12, -40341101);
		c = stepF(c, d, a, b, x[14], 17, -1502002290);
		b = stepF(b, c, d, a, x[15], 22, 1236535329);
		a = stepG(a, b, c, d, x[1], 5, -165796510);
		d = stepG(d, a, b, c, x[6], 9, -1069501632);
		c = stepG(c, d, a, b, x[11], 14, 643717713);
		b = stepG(b, c, d, a, x[0], 20, -373897302);
		a = stepG(a, b, c, d, x[5], 5, -701558691);
		d = stepG(d, a, b, c, x[10], 9, 38016083);
		c = stepG(c, d, a, b, x[15], 14, -660478335);
		b = stepG(b, c, d, a, x[4], 20, -405537848);
		a = stepG(a, b, c, d, x[9], 5, 568446438);
		d = stepG(d, a, b, c, x[14], 9, -1019803690);
		c = stepG(c, d, a, b, x[3], 14, -187363961);
		b = stepG(b, c, d, a, x[8], 20, 1163531501);
		a = stepG(a, b, c, d, x[13], 5, -1444681467);
		d = stepG(d, a, b, c, x[2], 9, -51403784);
		c = stepG(c, d, a, b, x[7], 14, 1735328473);
		b = stepG(b, c, d, a, x[12], 20, -1926607734);
		a = stepH(a, b, c, d, x[5], 4, -378558);
		d = stepH(d, a, b, c, x[8], 11, -2022574463);
		c = stepH(c, d, a, b, x[11], 16, 1839030562);
		b = stepH(b, c, d, a, x[14], 23, -35309556);
		a = stepH(a, b, c, d, x[1], 4, -1530992060);
		d = stepH(d, a, b, c, x[4], 11, 1272893353);
		c = stepH(c, d, a, b, x[7], 16, -155497632);
		b = stepH(b, c, d, a, x[10], 23, -1094730640);
		a = stepH(a, b, c, d, x[13], 4, 681279174);
		d = stepH(d, a, b, c, x[0], 11, -358537222);
		c = stepH(c, d, a, b, x[3], 16, -722521979);
		b = stepH(b, c, d, a, x[6], 23, 76029189);
		a = stepH(a, b, c, d, x[9], 4, -640364487);
		d = stepH(d, a, b, c, x[12], 11, -421815835);
		c = stepH(c, d, a, b, x[15], 16, 530742520);
		b = stepH(b, c, d, a, x[2], 23, -995338651);
		a = stepI(a, b, c, d, x[0], 6, -198630844);
		d = stepI(d, a, b, c, x[7], 10, 1126891415);
		c = stepI(c, d, a, b, x[14], 15, -1416354905);
		b = stepI(b, c, d, a, x[5], 21, -57434055);
		a = stepI(a, b, c, d, x[12], 6, 1700485571);
		d = stepI(d, a, b, c, x[3], 10, -1894986606);
		c = stepI(c, d, a, b, x[10], 15, -1051523);
		b = stepI(b, c, d, a, x[1], 21, -2054922799);
		a = stepI(a, b, c, d, x[8], 6, 1873313359);
		d = stepI(d, a, b, c, x[15], 10, -30611744);
		c = stepI(c, d, a, b, x[6], 15, -1560198380);
		b = stepI(b, c, d, a, x[13], 21, 1309151649);
		a = stepI(a, b, c, d, x[4], 6, -145523070);
		d = stepI(d, a, b, c, x[11], 10, -1120210379);
		c = stepI(c, d, a, b, x[2], 15, 718787259);
		b = stepI(b, c, d, a, x[9], 21, -343485551);
		// Adding rather than assigning chains each block onto all earlier ones.
		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;
	}
	
	private void reset() {
		state = new int[4];
		block = new int[16];
		buffer = new byte[64];
		digest = new byte[16];
		bitCount = 0L;
		state[0] = 1732584193;
		state[1] = -271733879;
		state[2] = -1732584194;
		state[3] = 271733878;

		for(int i = 0; i < digest.length; i++)
			digest[i] = 0;
	}
	
	private void updateByte(byte input) {
		// Position in the block is the byte count modulo 64: after 70 bytes the next byte goes to
		// index 6.
		int index = (int)(bitCount >>> 3 & 63L);
		bitCount += 8L;
		buffer[index] = input;
		
		// Index 63 is the last slot, so a block is mixed as its 64th byte arrives and the next
		// byte starts at index 0.
		if(index >= 63)
			processBlock(buffer, 0);
	}
	
	private void updateBytes(byte[] input) {
		for(int i = 0; i < input.length; i++)
			updateByte(input[i]);
	}
	
	/**
	 * Each char is cast to its low 8 bits, so characters above 255 lose their high byte.
	 */
	private void updateString(String input) {
		for(int i = 0; i < input.length(); i++)
			updateByte((byte)input.charAt(i));
	}
	
	private void finish() {
		// The length is captured before padding because the padding bytes also raise bitCount.
		byte[] lengthBytes = new byte[8];
		for(int i = 0; i < 8; i++)
			lengthBytes[i] = (byte)(bitCount >>> i * 8 & 255L);
		
		int remainder = (int)(bitCount >> 3) & 63;
		// Pads until the byte count modulo 64 is 56, leaving room for 8 length bytes: empty input
		// gets 56 padding bytes, one block; 60 bytes get 60 padding bytes, so 120 plus 8 makes two
		// blocks.
		byte[] padding = new byte[remainder < 56 ? 56 - remainder : 120 - remainder];
		padding[0] = -128;
		updateBytes(padding);
		updateBytes(lengthBytes);
		
		// Writes the state words out little-endian, word 0 first.
		for(int i = 0; i < 4; i++)
			for(int j = 0; j < 4; j++)
				digest[i * 4 + j] = (byte)(state[i] >>> j * 8 & 255);
	}
}
