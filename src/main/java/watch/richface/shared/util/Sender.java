/*
 * Static helpers send settings and requests across the Wearable link through the
 * WearConnectionHelper singleton. Settings values go out as data maps on one shared settings path.
 * Start, stop, Google Fit, weather, battery and settings-screen requests go out as messages,
 * mostly with an empty DataMap, so the path alone names the request. The store request instead
 * opens this app's store page on each connected node.
 */
package watch.richface.shared.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.wearable.intent.RemoteIntent;

import java.util.Set;

import watch.richface.shared.connection.WearConnectionHelper;
import watch.richface.shared.preference.TypeUtil;

public class Sender
{

	/**
	 * The private constructor blocks instantiation, since every member is static.
	 */
	private Sender()
	{
	}

	public static void sendDataToPhone(Context context, String key, Object data)
	{
		// Phone-bound data travels on the same settings path as sendData.
		sendData(context, key, data);
	}

	public static void sendData(Context context, String key, Object data)
	{
		DataMap dataMap = new DataMap();
		// saveObject stores the single value under key, so the receiver must read it back by that
		// same key.
		TypeUtil.saveObject(dataMap, key, data);
		WearConnectionHelper.getInstance(true).sendDataMapAsync(context, dataMap, "/Cluster_wear_settings_data");
	}

	public static void sendDataMap(Context context, DataMap dataMap)
	{
		WearConnectionHelper.getInstance(true).sendDataMapAsync(context, dataMap, "/Cluster_wear_settings_data");
	}

	public static void startWatchFaceActionDataMap(Context context)
	{
		// The empty DataMap carries no payload, and the receiver acts on the path alone.
		WearConnectionHelper.getInstance(true).sendMessageAsync(context, new DataMap(), "/Cluster_wear_start_watchface");
	}

	public static void stopWatchFaceActionDataMap(Context context)
	{
		WearConnectionHelper.getInstance(true).sendMessageAsync(context, new DataMap(), "/Cluster_wear_stop_watchface");
	}

	public static void sendGoogleFitDataToWear(Context context, DataMap dataMap)
	{
		WearConnectionHelper.getInstance(false).sendMessageAsync(context, dataMap, "/Cluster_wear_google_fit_data");
	}

	public static void sendWeatherDataToWear(Context context, String responseJSONString)
	{
		DataMap dataMap = new DataMap();
		// The receiver reads the raw JSON string back under the WEATHER_DATA key.
		TypeUtil.saveObject(dataMap, "WEATHER_DATA", responseJSONString);
		WearConnectionHelper.getInstance(false).sendMessageAsync(context, dataMap, "/Cluster_wear_weather_data");
	}

	public static void sendRequestForGoogleFitData(Context context)
	{
		WearConnectionHelper.getInstance(true).sendMessageAsync(context, new DataMap(), "/Cluster_wear_request_google_fit");
	}

	public static void sendRequestForWeatherData(Context context)
	{
		WearConnectionHelper.getInstance(true).sendMessageAsync(context, new DataMap(), "/Cluster_wear_request_weather");
	}

	public static void sendRequestToOpenSettingsInPhone(Context context)
	{
		WearConnectionHelper.getInstance(true).sendMessageAsync(context, new DataMap(), "/Cluster_wear_open_settings_on_phone");
	}

	public static void sendBatterLevelRequest(Context context)
	{
		WearConnectionHelper.getInstance(true).sendMessageAsync(context, new DataMap(), "/Cluster_wear_phone_battery_data");
	}

	public static void sendRequestToOpenWearStore(final Context context)
	{
		// Node lookup and remote launches run on a new thread, and nothing reports completion back
		// to the caller.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Set<Node> nodes = WearConnectionHelper.getInstance(false).getAllNodes(context);
				final String PLAY_STORE_APP_URI = "market://details?id=" + context.getPackageName();
				// If the node set is null or empty, the method does nothing.
				if (nodes != null && !nodes.isEmpty())
				{
					Intent intent = new Intent(Intent.ACTION_VIEW)
							.addCategory(Intent.CATEGORY_BROWSABLE)
							.setData(Uri.parse(PLAY_STORE_APP_URI));
					for (Node node : nodes)
					{
						// One launch is sent per node, so with two connected nodes the page opens
						// on both, and the null receiver ignores each outcome.
						RemoteIntent.startRemoteActivity(context.getApplicationContext(), intent, null, node.getId());
					}
				}
			}
		}).start();
	}
}
