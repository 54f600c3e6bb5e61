// Stand-in for Rong IM Conversation: only its type enum is used.
package io.rong.imlib.model;

public class Conversation {

    /**
     * Only PRIVATE here; Rong IM's ConversationType has more types.
     */
    public enum ConversationType { PRIVATE }
}
