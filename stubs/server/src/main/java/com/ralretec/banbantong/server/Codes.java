// The error codes the server sends in {"code":"<n>","message":"..."}; the first group are the app's own.
package com.ralretec.banbantong.server;

final class Codes {

    private Codes() {
    }

    /** Login: the account has a teacher and a parent identity; message "<login>,1;<login>,2". */
    static final int DUAL_ROLE = 10012;
    /** Login: wrong account or password. */
    static final int WRONG_LOGIN = 10013;
    /** Login with accountType 1/2: the account has no such identity (a failed role switch). */
    static final int NO_SUCH_ROLE = 10014;
    /** Login: the account is in arrears; message {"status":1|2,"prompts":"..."}. */
    static final int ARREARS = 10015;
    /** Reviewing an application that another teacher has handled already (ApplyDetailsActivity shows it). */
    static final int APPLY_HANDLED = 15111;
    /** Joining a class on another network by invite code: the app should ask for the parent's name and ID card (bind_student). */
    static final int OTHER_NETWORK = 10041;
    /** Private chat refused: no class or talk in common (CannotChatHandler clears the chat). */
    static final int CANNOT_CHAT_PRIVATE = 12040;
    /** Group or talk chat refused: not a member, or in arrears for it (CannotChatHandler prunes groups not listed). */
    static final int CANNOT_CHAT_GROUP = 15037;
    /** Send refused; the app shows the message. */
    static final int SEND_FAILED = 15024;
    /** The talk has no other member (stored as the message status; the app explains it). */
    static final int TALK_EMPTY = 17011;
    /** The blackboard has nothing (more) to show; BlackboardRequestCallback closes the older side and shows the message. */
    static final int NO_BOARDS = 15025;

    // The server's own codes; the app shows their message.
    static final int MISSING_PARAM = 10001;
    static final int PHONE_REGISTERED = 10031;
    static final int PHONE_NOT_REGISTERED = 10032;
    static final int WRONG_CODE = 10033;
    static final int PHONE_NOT_VERIFIED = 10034;
    static final int WRONG_OLD_PASSWORD = 10035;
    /** Not enough points; the app shows the message. */
    static final int NOT_ENOUGH_POINTS = 10051;
}
