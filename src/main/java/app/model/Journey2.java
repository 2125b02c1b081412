/*
 * Flattens a journey from either ExtendedJourney or Journey into one record of status, booking
 * expiry, position, energy level, allowed-action flags and BLE key data. Both converting
 * constructors first reset every field. They then turn the source's relations into can* flags,
 * derive status from booking and trip, and copy the position. Only the ExtendedJourney path sets
 * the pause and resume flags and the BLE data. equals, hashCode and toString cover all seventeen
 * fields, including the private isInZone and energyLevel.
 */
package app.model;

import android.text.TextUtils;

import org.joda.time.DateTime;

import java.util.Objects;

/**
 * Simplified model for Journey object
 */
public final class Journey2	{
	public String id = null;
	public String vehicleId = null;
	public JourneyStatus status = JourneyStatus.UNKNOWN;
	public DateTime bookingExpiration = null;
	private Boolean isInZone = false;
	public Boolean isInRange = false;
	private Integer energyLevel = null;
	public Double lat = null;
	public Double lon = null;
	public Boolean canStartTrip = false;
	public Boolean canEndTrip = false;
	public Boolean canCancelBooking = false;
	public Boolean canPauseTrip = false;
	public Boolean canResumeTrip = false;
	public String bleDeviceName = null;
	public String bleSessionKey = null;
	public String bleToken = null;

	public	Journey2(	)	{
		id = null;
		vehicleId = null;
		status = JourneyStatus.UNKNOWN;
		bookingExpiration = null;
		isInZone = false;
		isInRange = false;
		energyLevel = null;
		lat = null;
		lon = null;
		canStartTrip = false;
		canEndTrip = false;
		canCancelBooking = false;
		canPauseTrip = false;
		canResumeTrip = false;
		bleDeviceName = null;
		bleSessionKey = null;
		bleToken = null;
	}

	public	Journey2(	ExtendedJourney journey	)	{
		id = null;
		vehicleId = null;
		status = JourneyStatus.UNKNOWN;
		bookingExpiration = null;
		isInZone = false;
		isInRange = false;
		energyLevel = null;
		lat = null;
		lon = null;
		canStartTrip = false;
		canEndTrip = false;
		canCancelBooking = false;
		canPauseTrip = false;
		canResumeTrip = false;
		bleDeviceName = null;
		bleSessionKey = null;
		bleToken = null;
		// A null journey leaves every field at its reset value: status UNKNOWN, flags false, the
		// rest null.
		if(	journey !=	null	)	{
			id	=	journey.id;
			vehicleId	=	journey.vehicleId;
			energyLevel	=	journey.energyLevel;
			// Each flag is true only when the matching command is in relations; null relations
			// leave all five false.
			if(	journey.relations !=	null	)	{
				canCancelBooking	=	journey.relations.contains(	ExtendedJourney.ExtendedJourneyCommand.BOOKINGDELETE	);
				canStartTrip	=	journey.relations.contains(	ExtendedJourney.ExtendedJourneyCommand.TRIPCREATE	);
				canEndTrip	=	journey.relations.contains(	ExtendedJourney.ExtendedJourneyCommand.TRIPDELETE	);
				canPauseTrip	=	journey.relations.contains(	ExtendedJourney.ExtendedJourneyCommand.TRIPPAUSE	);
				canResumeTrip	=	journey.relations.contains(	ExtendedJourney.ExtendedJourneyCommand.TRIPRESUME	);
			}
			// ON_BOOK needs a booking, no trip, and start-trip or cancel-booking allowed. For
			// example, a booking whose relations hold only TRIPCREATE and no trip gives ON_BOOK,
			// and the next block is then skipped because relations are non-empty.
			if(	journey.booking !=	null	&&	(	canStartTrip	||	canCancelBooking	)	&&	journey.trip	==	null	)	{
				bookingExpiration	=	journey.booking.expiration;
				status = JourneyStatus.ON_BOOK;
				isInRange	=	journey.booking.inRange;
			}
			// && binds tighter than ||, so this reads: a trip exists, or there is no trip and
			// relations are null or empty. For example, a journey with no trip and null relations,
			// booked or not, ends as IN_TRIP with isInZone false.
			if(	journey.trip !=	null	||	journey.trip	==	null	&&	(	journey.relations	==	null	||	journey.relations.isEmpty()	)	)	{
				isInZone	=	journey.trip	!=	null	?	journey.trip.inZone : false;
				// canResumeTrip can be true only with non-empty relations, so ON_STOP_OVER is
				// reached only when a trip is present.
				if(	canResumeTrip	)
					status = JourneyStatus.ON_STOP_OVER;
				else
					status = JourneyStatus.IN_TRIP;
			}
			if(	journey.position !=	null	)	{
				lat	=	journey.position.lat;
				lon	=	journey.position.lon;
			}
			if(	journey.key !=	null	)	{
				// Copied as-is; any null or empty piece makes hasBleDataMissing return true.
				bleDeviceName	=	journey.key.deviceName;
				bleSessionKey	=	journey.key.sessionKey;
				bleToken	=	journey.key.token;
			}
		}
	}

	public	Journey2(	Journey journey	)	{
		id = null;
		vehicleId = null;
		status = JourneyStatus.UNKNOWN;
		bookingExpiration = null;
		isInZone = false;
		isInRange = false;
		energyLevel = null;
		lat = null;
		lon = null;
		canStartTrip = false;
		canEndTrip = false;
		canCancelBooking = false;
		canPauseTrip = false;
		canResumeTrip = false;
		bleDeviceName = null;
		bleSessionKey = null;
		bleToken = null;
		// This path never sets the BLE fields, so hasBleDataMissing is true right after
		// construction.
		if(	journey !=	null	)	{
			id	=	journey.id;
			vehicleId	=	journey.vehicleId;
			energyLevel	=	journey.energyLevel;
			if(	journey.relations !=	null	)	{
				// Journey relations give only the cancel, start and end flags; pause and resume
				// stay false, so this path never produces ON_STOP_OVER.
				canCancelBooking	=	journey.relations.contains(	Journey.JourneyCommand.BOOKINGDELETE	);
				canStartTrip	=	journey.relations.contains(	Journey.JourneyCommand.TRIPCREATE	);
				canEndTrip	=	journey.relations.contains(	Journey.JourneyCommand.TRIPDELETE	);
			}
			if(	journey.booking !=	null	)	{
				bookingExpiration	=	journey.booking.expiration;
				status = JourneyStatus.ON_BOOK;
				isInRange	=	journey.booking.inRange;
			}
			// Runs after the booking check, so a journey with both a booking and a trip ends as
			// IN_TRIP while keeping bookingExpiration and isInRange from the booking.
			if(	journey.trip !=	null	)	{
				isInZone	=	journey.trip.inZone;
				status = JourneyStatus.IN_TRIP;
			}
			if(	journey.position !=	null	)	{
				lat	=	journey.position.lat;
				lon	=	journey.position.lon;
			}
		}
	}

	public enum	JourneyStatus	{
		UNKNOWN, ON_BOOK, IN_TRIP, ON_STOP_OVER
	}

	public boolean hasBleDataMissing()	{
		// TextUtils.isEmpty treats null and "" alike, so a key that is present but blank still
		// counts as missing.
		return TextUtils.isEmpty( bleDeviceName ) || TextUtils.isEmpty( bleSessionKey ) || TextUtils.isEmpty( bleToken );
	}

	@Override
	public boolean equals(	 Object o ) {
		if (this == o) return true;
		if ( o == null || getClass() != o.getClass() )
			return false;

		Journey2 j = (Journey2)o;

		return Objects.equals( id, j.id ) &&

			Objects.equals( vehicleId, j.vehicleId ) &&

			Objects.equals( status, j.status ) &&

			Objects.equals( bookingExpiration, j.bookingExpiration ) &&

			Objects.equals( isInZone, j.isInZone ) &&

			Objects.equals( isInRange, j.isInRange ) &&

			Objects.equals( energyLevel, j.energyLevel ) &&

			Objects.equals( lat, j.lat ) &&

			Objects.equals( lon, j.lon ) &&

			Objects.equals( canStartTrip, j.canStartTrip ) &&

			Objects.equals( canEndTrip, j.canEndTrip ) &&

			Objects.equals( canCancelBooking, j.canCancelBooking ) &&

			Objects.equals( canPauseTrip, j.canPauseTrip ) &&

			Objects.equals( canResumeTrip, j.canResumeTrip ) &&

			Objects.equals( bleDeviceName, j.bleDeviceName ) &&

			Objects.equals( bleSessionKey, j.bleSessionKey ) &&

			Objects.equals( bleToken, j.bleToken );
	}

	@Override
	public int hashCode() {
		// Hashes the same seventeen fields as equals, so equal journeys get equal hashes.
		return Objects.hash( id, vehicleId, status, bookingExpiration, isInZone, isInRange, energyLevel, lat, lon, canStartTrip, canEndTrip, canCancelBooking, canPauseTrip, canResumeTrip, bleDeviceName, bleSessionKey, bleToken );
	}

	@Override
	public String toString()  {
		StringBuilder br = new StringBuilder();
		br.append("class VlgJourney {\n");

		br.append("    id: ").append(toDisplayString(id)).append("\n");
		br.append("    vehicleId: ").append(toDisplayString(vehicleId)).append("\n");
		br.append("    status: ").append(toDisplayString(status)).append("\n");
		br.append("    bookingExpiration: ").append(toDisplayString(bookingExpiration)).append("\n");
		br.append("    isInZone: ").append(toDisplayString(isInZone)).append("\n");
		br.append("    isInRange: ").append(toDisplayString(isInRange)).append("\n");
		br.append("    energyLevel: ").append(toDisplayString(energyLevel)).append("\n");
		br.append("    lat: ").append(toDisplayString(lat)).append("\n");
		br.append("    lon: ").append(toDisplayString(lon)).append("\n");
		br.append("    canStartTrip: ").append(toDisplayString(canStartTrip)).append("\n");
		br.append("    canEndTrip: ").append(toDisplayString(canEndTrip)).append("\n");
		br.append("    canCancelBooking: ").append(toDisplayString(canCancelBooking)).append("\n");
		br.append("    canPauseTrip: ").append(toDisplayString(canPauseTrip)).append("\n");
		br.append("    canResumeTrip: ").append(toDisplayString(canResumeTrip)).append("\n");
		br.append("    bleDeviceName: ").append(toDisplayString(bleDeviceName)).append("\n");
		br.append("    bleSessionKey: ").append(toDisplayString(bleSessionKey)).append("\n");
		br.append("    bleToken: ").append(toDisplayString(bleToken)).append("\n");
		br.append("}");
		return br.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private static String toDisplayString( Object o )	{
		if(o	==	null) return "null";

		return o.toString().replace("\n", "\n    ");
	}
}
