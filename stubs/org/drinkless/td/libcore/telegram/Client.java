// Stand-in: the messaging server's client, for a machine with no such server. It signs in one
// account, whose password and hint whoever runs the app sets, and answers on a thread of its own.
package org.drinkless.td.libcore.telegram;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Client {

    public interface ResultHandler {
        void onResult(TdApi.Object object);
    }

    public interface ExceptionHandler {
        void onException(Throwable e);
    }

    private static volatile String accountPassword;
    private static volatile String accountPasswordHint = "";

    private final ExecutorService thread = Executors.newSingleThreadExecutor(runnable -> {
        Thread daemon = new Thread(runnable, "Client");
        daemon.setDaemon(true);
        return daemon;
    });
    private final ResultHandler updatesHandler;
    private final ExceptionHandler updateExceptionHandler;
    private final ExceptionHandler defaultExceptionHandler;

    private Client(ResultHandler updatesHandler, ExceptionHandler updateExceptionHandler,
                   ExceptionHandler defaultExceptionHandler) {
        this.updatesHandler = updatesHandler;
        this.updateExceptionHandler = updateExceptionHandler;
        this.defaultExceptionHandler = defaultExceptionHandler;
    }

    /** Sets the account that signs in: its password and the hint shown when asking for it. */
    public static void setAccount(String password, String passwordHint) {
        accountPassword = password;
        accountPasswordHint = passwordHint;
    }

    /** Starts a client, which asks for the account's password first. */
    public static Client create(ResultHandler updatesHandler, ExceptionHandler updateExceptionHandler,
                                ExceptionHandler defaultExceptionHandler, boolean enableLogging) {
        Client client = new Client(updatesHandler, updateExceptionHandler, defaultExceptionHandler);
        TdApi.Object update = new TdApi.UpdateAuthorizationState(new TdApi.AuthorizationStateWaitPassword(accountPasswordHint));
        client.thread.execute(() -> handle(updatesHandler, update, updateExceptionHandler));
        return client;
    }

    public void send(TdApi.Function query, ResultHandler resultHandler) {
        thread.execute(() -> {
            // Checking the password is the one query that sign-in sends.
            String password = ((TdApi.CheckAuthenticationPassword) query).password;
            if (accountPassword != null && accountPassword.equals(password)) {
                handle(resultHandler, new TdApi.Ok(), defaultExceptionHandler);
                handle(updatesHandler, new TdApi.UpdateAuthorizationState(new TdApi.AuthorizationStateReady()), updateExceptionHandler);
            } else {
                handle(resultHandler, new TdApi.Error(400, "PASSWORD_HASH_INVALID"), defaultExceptionHandler);
            }
        });
    }

    private static void handle(ResultHandler handler, TdApi.Object object, ExceptionHandler exceptionHandler) {
        try {
            handler.onResult(object);
        } catch (Throwable e) {
            exceptionHandler.onException(e);
        }
    }
}
