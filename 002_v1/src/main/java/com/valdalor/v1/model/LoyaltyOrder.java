/*
 * Carries the order's uuid and the reward it was for. Only the reward has a getter; toString
 * prints both.
 */
package com.valdalor.v1.model;

/**
 * What ordering a loyalty reward returns. Not stored.
 */
public class LoyaltyOrder {

    public LoyaltyReward getLoyaltyReward() {
        return loyalty_reward;
    }

    public String toString() {
        // Nests the reward's own text, e.g. "uuid=o1, loyalty_reward=uuid=r1, name=Free coffee". A
        // missing reward prints as "null".
        return "uuid=" + uuid + ", loyalty_reward=" + loyalty_reward;
    }

    private String uuid;

    private LoyaltyReward loyalty_reward;
}
