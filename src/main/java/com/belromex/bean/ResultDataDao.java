/*
 * Builds a cart result holding LineItemDao entries, one per element of the lineItems array, each
 * parsed through the shared builder that LineItemDao.getDao returns. The @Table annotation maps
 * the class to the t_cart table of the KJFrame database layer.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.db.annotations.Table;

@Table(name = "t_cart")
public class ResultDataDao extends Entity implements Entity.Builder<ResultDataDao> {

	private static ResultDataDao resultDataDao;
	public ArrayList<LineItemDao> lineItems = new ArrayList<LineItemDao>();
	public static Builder<ResultDataDao> getDao() {
		if (resultDataDao == null) {
			resultDataDao = new ResultDataDao();
		}
		return resultDataDao;
	}

	@Override
	public ResultDataDao create(JSONObject jSONObject) {
		ResultDataDao resultDataDao = new ResultDataDao();

		int size;
		JSONArray cartArray = jSONObject.optJSONArray("lineItems");
		// Without a lineItems array, the result keeps its initial empty list, never null.
		if (cartArray != null) {
			size = cartArray.length();
			resultDataDao.lineItems = new ArrayList<LineItemDao>();
			for (int i = 0; i < size; i++) {
				JSONObject obj = cartArray.optJSONObject(i);
				resultDataDao.lineItems.add(LineItemDao.getDao().create(obj));
			}
		}

		return resultDataDao;
	}

}
