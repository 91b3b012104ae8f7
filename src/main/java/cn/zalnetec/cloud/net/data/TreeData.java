/*
 * Response with the user's score record, an added-score int and a type name, and userScore has no
 * setter. UserScore is an inner class, so an instance needs an enclosing TreeData.
 */
package cn.zalnetec.cloud.net.data;

public class TreeData extends BaseData {
	private UserScore userScore;// 用户积分信息
	private int addScore;// 新增得分，默认为0
	private String typeName;//分类名称

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getAddScore() {
		return addScore;
	}

	public void setAddScore(int addScore) {
		this.addScore = addScore;
	}

	public UserScore getUserScore() {
		return userScore;
	}

	public class UserScore {
		private int totalScore;

		public int getTotalScore() {
			return totalScore;
		}
	}
}
