// Stand-in for Google Play services' PlusShare, which no registry serves: the builder makes a
// plain ACTION_SEND intent from the text, stream and type it is given.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND);

		public Builder(Context context) {
		}

		public Builder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setType(String mimeType) {
			intent.setType(mimeType);
			return this;
		}

		public Builder addStream(Uri streamUri) {
			intent.putExtra(Intent.EXTRA_STREAM, streamUri);
			return this;
		}

		/**
		 * No target package is set here; the library aims its intent at the Google+ app.
		 */
		public Intent getIntent() {
			return intent;
		}
	}
}
