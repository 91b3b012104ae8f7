package cn.zalnetec.cloud.ui.constant;

/**
 * Row types of the points home list. Ranking rows are SCORE_MAIN_RANK + i, so it lies above the
 * others.
 */
public interface ScoreConstants {
    int SCORE_MAIN_TOP = 0;
    int SCORE_MAIN_MALL = 1;
    int SCORE_MAIN_RANK_HEAD = 2;
    int SCORE_MAIN_RANK_FOOT = 3;
    int SCORE_MAIN_RANK_FOOT_NONE = 4;
    /**
     * Ranking row i has type 100 + i; for i = 2 that is 102.
     */
    int SCORE_MAIN_RANK = 100;
}
