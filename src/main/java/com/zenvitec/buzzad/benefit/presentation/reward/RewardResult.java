package com.zenvitec.buzzad.benefit.presentation.reward;

/** Outcome of a reward request for a participated ad. */
public enum RewardResult {
    SUCCESS,
    ALREADY_PARTICIPATED,
    REQUEST_FAILED,
}
