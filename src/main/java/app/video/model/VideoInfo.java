/*
 * Parcelable description of one video: its uri, raw and display sizes, rotation, durations, flags
 * and which tracks it has. CREATOR rebuilds an instance through the Parcel constructor, which must
 * read fields in exactly the order writeToParcel writes them. Equality depends only on the uri.
 */
package app.video.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo
  implements Parcelable
{
  public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>()
  {
    @Override
    public VideoInfo createFromParcel(Parcel source)
    {
      return new VideoInfo(source);
    }
    
    @Override
    public VideoInfo[] newArray(int size)
    {
      return new VideoInfo[size];
    }
  };
  public int durationMs;
  public float displayHeight;
  public float displayWidth;
  public int flags;
  public float height;
  public boolean hasAudio;
  public boolean hasExtra;
  public boolean hasVideo;
  public int rawDurationMs;
  public float rotation;
  public Uri uri;
  public float width;
  
  public VideoInfo() {}
  
  protected VideoInfo(Parcel in)
  {
    // A null string stands for a missing uri and leaves uri null, matching writeToParcel.
    String uriString = in.readString();
    if (uriString != null) {
      this.uri = Uri.parse(uriString);
    }
    // Reads must mirror writeToParcel field for field. Swapping two reads of the same type, such
    // as height and width, would silently mix up the values.
    this.rotation = in.readFloat();
    this.displayWidth = in.readFloat();
    this.displayHeight = in.readFloat();
    this.flags = in.readInt();
    this.rawDurationMs = in.readInt();
    this.durationMs = in.readInt();
    this.height = in.readFloat();
    this.width = in.readFloat();
    // Booleans travel as single bytes, 1 for true and 0 for false.
    this.hasAudio = in.readByte() != 0;
    this.hasVideo = in.readByte() != 0;
    this.hasExtra = in.readByte() != 0;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public boolean equals(Object other)
  {
    // Only uri is compared: two infos with the same uri are equal whatever their sizes, and two
    // with null uris are equal too.
    if ((other instanceof VideoInfo)) {
      Uri otherUri = ((VideoInfo)other).uri;
      return this.uri == null ? otherUri == null : this.uri.equals(otherUri);
    }
    return false;
  }
  
  @Override
  public String toString()
  {
    // Lists only size, rotation, duration and track flags; uri, display sizes, flags, raw duration
    // and hasExtra are left out.
    StringBuilder builder = new StringBuilder();
    builder.append(" [width:");
    builder.append(this.width);
    builder.append(" height:");
    builder.append(this.height);
    builder.append(" rotation:");
    builder.append(this.rotation);
    builder.append(" durationMs:");
    builder.append(this.durationMs);
    builder.append(" hasAudio:");
    builder.append(this.hasAudio);
    builder.append(" hasVideo:");
    builder.append(this.hasVideo);
    builder.append("] ");
    return builder.toString();
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    if (this.uri != null) {
      dest.writeString(this.uri.toString());
    } else {
      // Writing a null string keeps the field sequence fixed, so later reads stay aligned.
      dest.writeString(null);
    }
    dest.writeFloat(this.rotation);
    dest.writeFloat(this.displayWidth);
    dest.writeFloat(this.displayHeight);
    dest.writeInt(this.flags);
    dest.writeInt(this.rawDurationMs);
    dest.writeInt(this.durationMs);
    dest.writeFloat(this.height);
    dest.writeFloat(this.width);
    dest.writeByte((byte)(this.hasAudio ? 1 : 0));
    dest.writeByte((byte)(this.hasVideo ? 1 : 0));
    dest.writeByte((byte)(this.hasExtra ? 1 : 0));
  }
}
