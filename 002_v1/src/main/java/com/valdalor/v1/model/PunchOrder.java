/*
 * Pairs an order uuid with the PunchReward it was for; only the reward is readable.
 */
package com.valdalor.v1.model;

/**
 * What ordering a punch card's reward returns. Not stored.
 */
public class PunchOrder {

    public PunchReward getPunchReward() {
        return punch_reward;
    }

    private String uuid;

    private PunchReward punch_reward;
}
