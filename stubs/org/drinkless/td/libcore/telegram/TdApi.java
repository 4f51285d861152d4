// Stand-in: the messaging server's objects that sign-in uses, for Client's stand-in.
package org.drinkless.td.libcore.telegram;

public class TdApi {

    public abstract static class Object {

        public Object() {
        }

        public abstract int getConstructor();
    }

    public abstract static class Function extends Object {
    }

    public abstract static class AuthorizationState extends Object {
    }

    public static class Error extends Object {
        public static final int CONSTRUCTOR = 1;
        public int code;
        public String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Ok extends Object {
        public static final int CONSTRUCTOR = 2;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateWaitPassword extends AuthorizationState {
        public static final int CONSTRUCTOR = 3;
        public String passwordHint;

        public AuthorizationStateWaitPassword(String passwordHint) {
            this.passwordHint = passwordHint;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateReady extends AuthorizationState {
        public static final int CONSTRUCTOR = 4;

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class UpdateAuthorizationState extends Object {
        public static final int CONSTRUCTOR = 5;
        public AuthorizationState authorizationState;

        public UpdateAuthorizationState(AuthorizationState authorizationState) {
            this.authorizationState = authorizationState;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class CheckAuthenticationPassword extends Function {
        public static final int CONSTRUCTOR = 6;
        public String password;

        public CheckAuthenticationPassword(String password) {
            this.password = password;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }
}
