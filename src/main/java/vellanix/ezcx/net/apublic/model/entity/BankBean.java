/*
 * Holds the bound-card list answer: BaseBean's status plus data, whose bankcards list has one
 * entry per card. Each entry carries an id, a holder name, a card number and a card type, all with
 * plain getters and setters and no checks. An unset list or string stays null, and an unset id
 * reads 0.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of bankcard/bankcardlists: the user's bound bank cards.
 */
public class BankBean extends BaseBean {
    /**
     * Public and also reached through getData and setData; both paths read and write the same
     * field.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null rather than empty when never set, so callers must check before iterating.
         */
        private List<BankcardsBean> bankcards;

        public List<BankcardsBean> getBankcards() {
            return bankcards;
        }

        public void setBankcards(List<BankcardsBean> bankcards) {
            this.bankcards = bankcards;
        }

        /**
         * One card: the holder's name, the card number and the bank.
         */
        public static class BankcardsBean {
            private int id;
            private String name;
            private String bank_card;
            private String bank_card_type;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBank_card() {
                return bank_card;
            }

            public void setBank_card(String bank_card) {
                this.bank_card = bank_card;
            }

            public String getBank_card_type() {
                return bank_card_type;
            }

            public void setBank_card_type(String bank_card_type) {
                this.bank_card_type = bank_card_type;
            }
        }
    }
}
