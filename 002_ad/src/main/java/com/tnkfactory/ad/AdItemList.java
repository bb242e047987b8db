/*
 * List of AdItem objects that delegates every List operation to an inner ArrayList and keeps a
 * side map of properties such as the header message. The static factories load the list through
 * AdItemListLoader, and getAdItemList first purges old cached icons. refreshOld rebuilds the inner
 * list with only the items that pass its filters, and the rebuilt list replaces the old one. clear
 * empties both the items and the properties.
 */
package com.tnkfactory.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * 광고 아이템들을 가진 리스트 클래스<br/>
 * 리스트 관련 기능을 List 와 동일함
 * 
 */
public class AdItemList extends AdItemListLoader implements List {

	/**
	 * 광고 리스트를 읽음
	 * @param context Context
	 * @param adType 1 이면 offerwallId 로 읽음
	 * @param offerwallId 오퍼월 고유번호
	 * @return 광고 리스트
	 */
	public static AdItemList getAdItemList(Context context, int adType, int offerwallId) {
		IconCache.getInstance().purgeOldIcons(context);
		
		// adType 1 loads the given offerwall; any other value uses loadItemList.
		if (adType == 1) {
			return getItemList(context, offerwallId);
		}
		return loadItemList(context);
	}
	
	/**
	 * 이미지 광고 리스트를 읽음
	 * @param context Context
	 * @return 광고 리스트
	 */
	public static AdItemList getImageAdItemList(Context context, int count, String callbackUrl) {
		return loadImageItemList(context, count, callbackUrl);
	}
	
	private Map properties = new HashMap();
	private List items = new ArrayList();
	
	public void setHeaderMessage(String message) {
		// Stored under "hdr_msg" in the same map as other properties, so setProperty or
		// addProperties with that key replaces the header message.
		properties.put("hdr_msg", message);
	}

	public String getHeaderMessage() {
		return (String)properties.get("hdr_msg");
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}
	public Object getProperty(String key) {
		return properties.get(key);
	}
	public void addProperties(Map properties) {
		this.properties.putAll(properties);
	}
	
	/**
	 * 리스트에서 appId 가 일치하는 광고 아이템을 하나 찾음
	 * @param appId 광고 아이템의 appId
     * @return null(appId 를 만족하는 광고 아이템이 없음) / not null 광고 아이템
	 */
	public AdItem findAdItem(long appId) {
		// Linear search that returns the earliest item with a matching appId.
		Iterator it = this.iterator();
		while (it.hasNext()) {
			AdItem item = (AdItem)it.next();
			if (item.getAppId() == appId) {
				return item;
			}
		}
		return null;
	}
	
	public void refresh(Context context) {
		refreshOld(context);
	}

	/**
	 * 조건에 맞지 않은 아이템을 삭제함
	 * @param context Context
	 */
	public void refreshOld(Context context) {
		// Drops items with appId 0 and items whose package conditions fail. For adType 1 it also
		// drops app ids already in the installed set and blocked actions. Install rules are then
		// applied per action type.
		List newItems = new ArrayList();
		Set installed = AdHelper.getInstalledIds(context);
		Iterator it = items.iterator();
		while (it.hasNext()) {
			AdItem item = (AdItem) it.next();
			long appId = item.getAppId();
			if (appId == 0) {
				continue;
			}
			
			if (!matchesConditions(context, item)) {
				continue;
			}
			
			boolean isInstalled = item.isInstalled(context);
			if (item.adType == 1) {
				if (installed.contains(appId)) {
					continue;
				}
				
				String joinMillis = AdHelper.getJoinedValue(context, appId);
				int type = item.getActionType();
				
				if (AdHelper.isBlocked(context, String.valueOf(appId), type)) {
					continue;
				}
				// Install action: an installed app with no join record is dropped. An installed
				// app with a join record is kept with flag true, and any other case is kept with
				// flag false.
				if (type == 0) {
					if (joinMillis == null && isInstalled) continue;					
					if (joinMillis != null && isInstalled) {
						item.flag = true;
					} else {
						item.flag = false;
					}
					
				} else if (type == 1 || type == 2) {
					// Types 1 and 2 are dropped only when there is no join record, noInstall is
					// "Y" and the app is installed.
					if (joinMillis == null && "Y".equals(item.noInstall) && isInstalled) continue;
				}				
			} else {
				if ("Y".equals(item.noInstall) && isInstalled) continue;
			}
			newItems.add(item);
		}
		// The new list replaces the old one instead of removing items in place, so iterators taken
		// earlier still walk the old list.
		items = newItems;
	}
	
	// 쉼표로 구분된 패키지 조건("!" 로 시작하면 설치되어 있지 않아야 함)을 검사함
	private boolean matchesConditions(Context context, AdItem item) {
		// A blank condition string passes. Example: "!a.b, c.d, e.f" passes when a.b is not
		// installed and at least one of c.d or e.f is installed.
		if (AdUtils.isBlank(item.installedApps)) {
			return true;
		}
		
		String[] conditions = item.installedApps.split(",");
		boolean mustCheckRequired = false;
		boolean hasInstalled = false;
		boolean bMatched = true;
		for (String condition : conditions) {
			condition = condition.trim();
			// A condition shorter than two characters after trimming, such as the empty piece from
			// ",,", fails the whole item.
			if (condition.length() < 2) {
				return false;
			}
			if (condition.startsWith("!")) {
				boolean installed = AdUtils.isInstalled(context, condition.substring(1));
				if (installed) {
					bMatched = false;
					break;
				}
			} else {
				mustCheckRequired = true;
				// Once one required package is found, the rest are not checked, but the loop
				// continues to test "!" conditions.
				if (!hasInstalled) {
					boolean installed = AdUtils.isInstalled(context, condition);
					if (installed) {
						hasInstalled = true;
					}
				}
			}
		}
		if (!bMatched) {
			return false;
		}
		if (mustCheckRequired && !hasInstalled) {
			return false;
		}
		return true;
	}
	
	public void add(int index, AdItem object) {
		items.add(index, object);
	}
	public boolean add(AdItem object) {
		return items.add(object);
	}
	public boolean addAll(int index, Collection list) {
		return items.addAll(index, list);
	}
	public boolean addAll(Collection list) {
		return items.addAll(list);
	}
	public void clear() {
		// Unlike a plain List, this also clears the properties.
		items.clear();
		properties.clear();
	}
	public boolean contains(Object object) {
		return items.contains(object);
	}
	public boolean containsAll(Collection list) {
		return items.containsAll(list);
	}
	public AdItem get(int index) {
		return (AdItem)items.get(index);
	}
	public int indexOf(Object object) {
		return items.indexOf(object);
	}
	public boolean isEmpty() {
		return items.isEmpty();
	}
	public Iterator iterator() {
		return items.iterator();
	}
	public int lastIndexOf(Object object) {
		return items.lastIndexOf(object);
	}
	public ListIterator listIterator() {
		return items.listIterator();
	}
	public ListIterator listIterator(int index) {
		return items.listIterator(index);
	}
	public AdItem remove(int index) {
		return (AdItem)items.remove(index);
	}
	public boolean remove(Object object) {
		return items.remove(object);
	}
	public boolean removeAll(Collection list) {
		return items.removeAll(list);
	}
	public boolean retainAll(Collection list) {
		return items.retainAll(list);
	}
	public AdItem set(int index, AdItem object) {
		return (AdItem)items.set(index, object);
	}
	public int size() {
		return items.size();
	}
	public List subList(int start, int end) {
		return items.subList(start, end);
	}
	public Object[] toArray() {
		return items.toArray();
	}
	public Object[] toArray(Object[] array) {
		return items.toArray(array);
	}
	public String toString() {
		return items.toString();
	}

	/**
	 * The Object overloads cast to AdItem, so passing any other type throws ClassCastException.
	 */
	public Object set(int index, Object object) {
		return set(index, (AdItem)object);
	}

	public boolean add(Object object) {
		return add((AdItem)object);
	}

	public void add(int index, Object object) {
		add(index, (AdItem)object);
	}
}
