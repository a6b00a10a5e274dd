// Stand-in for play-services-auth's GoogleSignInOptions (see GoogleSignIn): keeps the account name asked for.
package com.google.android.gms.auth.api.signin;

/**
 * Keeps only the account name; requestEmail, requestServerAuthCode and requestScopes are ignored,
 * unlike play-services-auth's builder.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    final String accountName;

    GoogleSignInOptions(String accountName) {
        this.accountName = accountName;
    }

    public static final class Builder {
        private String accountName;

        public Builder(GoogleSignInOptions options) {
            accountName = options.accountName;
        }

        public Builder setAccountName(String name) {
            accountName = name;
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            return this;
        }

        public Builder requestScopes(com.google.android.gms.common.api.Scope scope, com.google.android.gms.common.api.Scope... more) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(accountName);
        }
    }
}
