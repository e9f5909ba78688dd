// Stand-in for androidx.core.content.FileProvider: serves the files under the roots that its paths XML
// (meta-data android.support.FILE_PROVIDER_PATHS) names as content:// URIs of the form authority/root/path.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {
	private SimplePathStrategy strategy;

	/** The path strategy: authority mAuthority, and each root's name with its directory in mRoots. */
	public static class SimplePathStrategy {
		public String mAuthority;
		public Map<String, File> mRoots = new HashMap<>();
	}

	public static SimplePathStrategy getPathStrategy(Context context, String authority) {
		SimplePathStrategy strategy = new SimplePathStrategy();
		strategy.mAuthority = authority;
		ProviderInfo info = context.getPackageManager()
				.resolveContentProvider(authority, PackageManager.GET_META_DATA);
		try (XmlResourceParser parser = info.loadXmlMetaData(context.getPackageManager(),
				"android.support.FILE_PROVIDER_PATHS")) {
			while (parser.next() != XmlResourceParser.END_DOCUMENT) {
				// Only cache-path entries become roots, whereas the androidx class also reads
				// files-path, external-path and the other kinds.
				if (parser.getEventType() == XmlResourceParser.START_TAG
						&& "cache-path".equals(parser.getName())) {
					strategy.mRoots.put(parser.getAttributeValue(null, "name"), new File(
							context.getCacheDir(), parser.getAttributeValue(null, "path")).getCanonicalFile());
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Failed to parse the paths of " + authority, e);
		}
		return strategy;
	}

	@Override
	public void attachInfo(Context context, ProviderInfo info) {
		super.attachInfo(context, info);
		strategy = getPathStrategy(context, info.authority);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File root = strategy.mRoots.get(uri.getPathSegments().get(0));
		if (root == null) {
			throw new FileNotFoundException(uri.toString());
		}
		String path = uri.getPath().substring(uri.getPathSegments().get(0).length() + 2);
		// The mode is ignored and the file always opens read-only, and nothing checks that it
		// stays under its root, as androidx does.
		return ParcelFileDescriptor.open(new File(root, path), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		// Every file gets this fixed type, whereas androidx derives it from the file's extension.
		return "application/octet-stream";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}
}
