/*
 * Response carrying a State with rc and msg, and a Result whose token string is read through
 * getResult().getToken(). If result is null, that call chain throws NullPointerException.
 */
package cn.zalnetec.cloud.net.data;

public class VideoTokenData extends BaseData {
 
	private State state;
	private Result result;

	public Result getResult() {
		return result;
	}

	public State getState() {
		return state;
	}


	public class State{
		private int rc;
		private String msg;

		public int getRc() {
			return rc;
		}
		public String getMsg() {
			return msg;
		}

	}

	public class Result{
		private String Token;

		public String getToken() {
			return Token;
		}
	}
}
