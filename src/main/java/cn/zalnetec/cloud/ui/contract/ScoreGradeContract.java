/*
 * Declares the view and presenter of the grade rules screen; getGrades takes no arguments, and the
 * view gets the class rules as one list.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.ScoreGradeData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

import java.util.List;

/**
 * The grade rules screen.
 */
public class ScoreGradeContract {
    public interface View extends BaseView {
        void pageStart();

        void pageComplete();

        void pageError();

        void setGrades(List<ScoreGradeData.ClassRulesBean> grades);
    }

    public interface Presenter extends BasePresenter {
        void getGrades();
    }
}
