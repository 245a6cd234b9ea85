/*
 * Runnable that lets the thread pool run MessageSyncer.fetchUrl with a URL built in advance, so
 * the HTTP call leaves the caller's thread.
 */
package com.ralretec.banbantong.api.request;

final class MessageSyncTask implements Runnable {

    final MessageSyncer syncer;
    private final String url;

    MessageSyncTask(MessageSyncer syncer, String url) {
        this.syncer = syncer;
        this.url = url;
    }

    @Override
    public final void run() {
        syncer.fetchUrl(url);
    }

}
