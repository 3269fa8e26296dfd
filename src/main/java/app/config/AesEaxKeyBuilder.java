/*
 * Builder for AesEaxKey messages whose setters write straight into the held message and return
 * this, so calls can be chained.
 */
package app.config;

public final class AesEaxKeyBuilder extends MessageBuilderBase implements MessageLite {

	public AesEaxKeyBuilder(){
		super(AesEaxKey.getDefaultInstance());
	}

	public final AesEaxKeyBuilder setVersion(int version) {
		// Once a build has set the flag, ensureMutable runs and the flag is cleared, so later
		// setters skip this step until the next build.
		if (built) {
			ensureMutable();
			built = false;
		}
		AesEaxKey.setVersion((AesEaxKey) message, version);

		return this;
	}
	public final AesEaxKeyBuilder setIv(EaxParams iv) {
		if (this.built) {
			this.ensureMutable();
			this.built = false;
		}
		AesEaxKey.setIv((AesEaxKey) this.message, iv);

		return this;
	}

	public AesEaxKeyBuilder(BuilderMarker marker) {
		super(AesEaxKey.getDefaultInstance());
	}

}
