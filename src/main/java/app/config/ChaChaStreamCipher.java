/*
 * Abstract ChaCha-style stream cipher: subclasses supply the initial state layout and the nonce
 * size, while this class turns a 32-byte key into int words, builds 64-byte keystream blocks and
 * XORs them over input. xorKeystream calls keystreamBlock once per block, with the stored starting
 * counter plus the block index, and each block is built from the subclass's createInitialState.
 */
package app.config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public abstract class ChaChaStreamCipher {

	/**
	 * The key as int words, converted from the 32 key bytes the constructor accepts.
	 */
	public int[] key;
	public final int counter;

	public ChaChaStreamCipher(final byte[] key, final int counter)
			throws InvalidKeyException {
		// validate the key length
		if (key.length != 32) {
			throw new InvalidKeyException("The key length in bytes must be 32.");
		}
		this.key = ChaChaCore.toIntArray(key);
		this.counter = counter;
	}

	public abstract int[] createInitialState(final int[] nonce, final int counter);

	public abstract int getNonceSize();

	/**
	 * @return a ByteBuffer containing a full keystream block with exactly 64 bytes
	 */
	public final ByteBuffer keystreamBlock(final byte[] nonce, final int blockCount) {
		int[] newstate = createInitialState(ChaChaCore.toIntArray(nonce), blockCount);
		// The shuffle runs on a copy so the untouched initial state can be added back word by
		// word; int addition wraps modulo 2^32.
		int[] workingState = newstate.clone();
		ChaChaCore.shuffleState(workingState);
		for (int i = 0; i < 16; i++) {
			newstate[i] += workingState[i];
		}
		// 16 ints of 4 bytes each fill exactly 64 bytes, written little-endian.
		ByteBuffer res = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
		res.asIntBuffer().put(newstate, 0, 16);
		return res;
	}
	/**
	 * XORs the input with a keystream and writes the result to the given ByteBuffer.
	 */
		public final void xorKeystream(final ByteBuffer output, final byte[] nonce, final byte[] input) {
		try {
			if (output.remaining() < input.length) {
				throw new IllegalArgumentException("Given ByteBuffer output is too small");
			}
			ByteBuffer inputcopy = ByteBuffer.wrap(input);
			if (nonce.length != getNonceSize()) {
				throw new GeneralSecurityException("The nonce length (in bytes) must be " + getNonceSize());
			}
			int input_size = inputcopy.remaining();
			// One block more than the number of full blocks: 100 bytes gives 2 blocks, the last
			// XORing 100 % 64 = 36 bytes; 128 bytes gives 3 blocks, the last XORing 0 bytes.
			int blockcounter = input_size / 64 + 1;
			for (int i = 0; i < blockcounter; i++) {
				ByteBuffer keystreamBlock = this.keystreamBlock(nonce, this.counter + i);
				if (i == blockcounter - 1) {
					BufferUtil.xor(output, inputcopy, keystreamBlock, input_size % 64);
				} else {
					BufferUtil.xor(output, inputcopy, keystreamBlock, 64);
				}
			}
		} catch (Throwable thrown) {
			// Checked errors such as the nonce-length failure leave this method unchecked through
			// sneakyThrow.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
