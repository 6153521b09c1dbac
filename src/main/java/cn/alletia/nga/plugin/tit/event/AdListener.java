package cn.alletia.nga.plugin.tit.event;

public interface AdListener {
	void onEvent(AdEvent2 event);
}
