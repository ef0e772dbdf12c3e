/*
 * Maps integer fragment-type codes to new instances of the learner detail fragments through one
 * static factory.
 */
package com.torrivex.principalplus.fragments;

public abstract class LearnerInfoFragment extends Hilt_LearnerInfoFragment {
    public static final int RESULT_FRAGMENT = 0;
    public static final int HOMEWORK_SUBJECT_FRAGMENT = 1;
    public static final int DISCIPLINARY_FRAGMENT = 2;
    public static final int ABSENTEE_FRAGMENT = 3;
    public static final int ACCOUNT_FRAGMENT = 4;
    public static final int UPDATE_LEARNER_FRAGMENT = 5;
    public static final int FOLLOWERS_FRAGMENT = 6;

    /**
     * Returns a fresh fragment for a known code; for example, init(4) gives a
     * FinanceLearnerFragment. Any code outside 0 to 6 returns null, so callers must check the
     * result.
     */
    public static LearnerInfoFragment init(int fragmentType) {
        switch (fragmentType) {
            case RESULT_FRAGMENT:
                return LearnerResultFragment.newInstance();
            case HOMEWORK_SUBJECT_FRAGMENT:
                return HomeworkSubjectFragment.newInstance();
            case DISCIPLINARY_FRAGMENT:
                return DisciplinaryFragment.newInstance();
            case ABSENTEE_FRAGMENT:
                return AbsenteeFragment.newInstance();
            case ACCOUNT_FRAGMENT:
                return FinanceLearnerFragment.newInstance();
            case UPDATE_LEARNER_FRAGMENT:
                return UpdateLearnerInformationFragment.newInstance();
            case FOLLOWERS_FRAGMENT:
                return ViewerFragment.newInstance();
        }
        return null;
    }
}
