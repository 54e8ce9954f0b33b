package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a Baidu SDK class: the small place list that the Baidu stand-ins (geocoder, POI search,
 * offline city list, location client) answer from instead of Baidu's servers. The file is read on
 * every call from the path in system property "baidu.places", by default "stubs/places.txt"
 * relative to the working directory. One place a line, "name|city|latitude|longitude|address";
 * blank lines and lines starting with '#' are skipped. A missing file gives an empty list.
 */
public final class PlaceList {

	public static final class Place {
		public final String name, city, address;
		public final LatLng location;

		Place(String name, String city, LatLng location, String address) {
			this.name = name;
			this.city = city;
			this.location = location;
			this.address = address;
		}
	}

	private PlaceList() {
	}

	public static List<Place> load() {
		List<Place> places = new ArrayList<Place>();
		File file = new File(System.getProperty("baidu.places", "stubs/places.txt"));
		if (!file.isFile()) {
			return places;
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(file), "UTF-8"))) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|");
				places.add(new Place(f[0], f[1], new LatLng(Double.parseDouble(f[2]),
						Double.parseDouble(f[3])), f[4]));
			}
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + file, e);
		}
		return places;
	}

	/** The place nearest to the point, or null when the list is empty. */
	public static Place nearest(LatLng point) {
		Place best = null;
		double bestDistance = 0;
		for (Place p : load()) {
			double d = DistanceUtil.getDistance(point, p.location);
			if (best == null || d < bestDistance) {
				best = p;
				bestDistance = d;
			}
		}
		return best;
	}
}
