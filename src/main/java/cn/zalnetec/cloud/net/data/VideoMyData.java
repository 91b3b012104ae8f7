/*
 * Response listing VideoContextData rows with a total count, plus its own State with rc and msg,
 * kept apart from BaseData's code and message. Data and State are inner classes, so each needs an
 * enclosing VideoMyData.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

public class VideoMyData extends BaseData {
	private Data data;
	private State state;

	public Data getData() {
		return data;
	}

	public State getState() {
		return state;
	}

	public class Data{
		private int totalcount;
		private List<VideoContextData>rows;

		public List<VideoContextData> getRows() {
			return rows;
		}

		public int getTotalcount() {
			return totalcount;
		}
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
}
