// Stand-in for the Alibaba OpenIM SDK (not served here): makes contacts; two contacts with the
// same user id are the same user.
package com.alibaba.mobileim.contact;

public class YWContactFactory {

    public static IYWContact createAPPContact(String userId, String appKey) {
        return new Contact(userId);
    }

    private static final class Contact implements IYWContact {
        private final String userId;

        Contact(String userId) {
            this.userId = userId;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Contact && String.valueOf(userId).equals(String.valueOf(((Contact) o).userId));
        }

        @Override
        public int hashCode() {
            return String.valueOf(userId).hashCode();
        }
    }
}
