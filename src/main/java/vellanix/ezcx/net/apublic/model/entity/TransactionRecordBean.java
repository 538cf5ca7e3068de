/*
 * Carries the wallet's account history: data holds a list of AccountsBean entries, each with a
 * title, creation time, type code, state code, amount and details. The codes are plain ints with
 * no checks here, and the amount stays as text, so every interpretation of an entry happens in the
 * code that shows it.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of user/accountdetails: the wallet's account entries.
 */
public class TransactionRecordBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stays null unless set, so a caller must tell a missing list from an empty one before
         * iterating over it.
         */
        private List<AccountsBean> accounts;

        public List<AccountsBean> getAccounts() {
            return accounts;
        }

        public void setAccounts(List<AccountsBean> accounts) {
            this.accounts = accounts;
        }

        /**
         * One entry; type 1 income, 2 expense, 3 withdrawal; state 0 pending, 1 done, 2 failed.
         */
        public static class AccountsBean {
            private String title;
            /**
             * Held as a long with no unit marked in this class; whatever formats it must apply the
             * unit the server uses.
             */
            private long created_at;
            private int type;
            private int state;
            /**
             * Kept as text rather than a number, so any sum, sign or comparison must parse it
             * first and handle null.
             */
            private String amount;
            private String details;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }
        }
    }
}
