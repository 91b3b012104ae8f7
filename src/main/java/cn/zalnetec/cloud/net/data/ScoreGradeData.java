/*
 * Grade rules reply: a list of class names, each with an int score line.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * Grade rules.
 */
public class ScoreGradeData extends BaseData {

	private List<ClassRulesBean> classRules;

	public List<ClassRulesBean> getClassRules() {
		return classRules;
	}

	public static class ClassRulesBean implements Serializable {

		private String className;
		/**
		 * An int that reads 0 when unset.
		 */
		private int scoreLine;

		public String getClassName() {
			return className;
		}

		public int getScoreLine() {
			return scoreLine;
		}
	}
}
