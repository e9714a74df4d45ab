package com.garnezo.momolandlyrics;

import android.content.Context;
import android.widget.Toast;

public class Market280333 {

	public void runIntent(Context context) {
		
		Context _context = context.getApplicationContext();
		String sublink = _context.getResources().getString(R.string.Market280333_sublink);
		
		if (IntentUtils.isAmazonMarket()) {
			
			String marketAppId = IntentUtils.getMarketAppId(sublink);
			
			if (marketAppId.length() > 0) {
				IntentUtils.openUriWithFallback(context, "amzn://apps/" + marketAppId, "http://www.amazon.com/gp/mas/dl/" + marketAppId);
			}
			else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();	
			}
		}
		
	
	
		else if (IntentUtils.isCustomMarket()) {
			
			String link = IntentUtils.getCustomMarketLink(context, sublink);
			
			// A null or empty custom link opens nothing and shows no message.
			if (link != null && !link.equals("")) {
				IntentUtils.openUriWithFallback(context, link, link);
			}
		}

		
		else {
			String uri = "market://" + sublink;
			String backupUrl;
			// The web fallback depends on the prefix. "details?id=x" and "developer?" sublinks go
			// under the store's apps path over http, "dev?" goes under the apps path over https,
			// and anything else goes right under the store path.
			if (sublink.startsWith("details?") || sublink.startsWith("developer?")) {
			  backupUrl = "http://play.google.com/store/apps/" + sublink;
			} else{
				if (sublink.startsWith("dev?"))
					backupUrl = "https://play.google.com/store/apps/" + sublink;
				else
		          backupUrl = "http://play.google.com/store/" + sublink;
			}
			
			IntentUtils.openUriWithFallback(context, uri, backupUrl);
		}
	}
}
