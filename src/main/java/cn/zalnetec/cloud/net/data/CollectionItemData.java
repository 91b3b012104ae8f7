package cn.zalnetec.cloud.net.data;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * One collected entry; content is the article as a JSON string, which is how the collection list
 * sends each entry.
 */
@JsonAdapter(CollectionItemData.AsText.class)
public class CollectionItemData implements Serializable {

	private String content;

	public String getContent() {
		return content;
	}

	static class AsText extends TypeAdapter<CollectionItemData> {
		@Override
		public void write(JsonWriter out, CollectionItemData item) throws IOException {
			out.value(item.content);
		}

		@Override
		public CollectionItemData read(JsonReader in) throws IOException {
			CollectionItemData item = new CollectionItemData();
			// nextString also accepts a number and gives its text, so 12 becomes "12"; an object
			// or array here throws.
			item.content = in.nextString();
			return item;
		}
	}
}
