package app.serialization

import serialization.KSerializer
import serialization.internal.BooleanArraySerializer
import serialization.internal.BooleanSerializer
import serialization.internal.ByteArraySerializer
import serialization.internal.ByteSerializer
import serialization.internal.CharArraySerializer
import serialization.internal.CharSerializer
import serialization.internal.DoubleArraySerializer
import serialization.internal.DoubleSerializer
import serialization.internal.DurationSerializer
import serialization.internal.FloatArraySerializer
import serialization.internal.FloatSerializer
import serialization.internal.InstantSerializer
import serialization.internal.IntArraySerializer
import serialization.internal.IntSerializer
import serialization.internal.ListSerializer
import serialization.internal.LongArraySerializer
import serialization.internal.LongSerializer
import serialization.internal.MapEntrySerializer
import serialization.internal.MapSerializer
import serialization.internal.NothingSerializer
import serialization.internal.NullableSerializer
import serialization.internal.PairSerializer
import serialization.internal.ReferenceArraySerializer
import serialization.internal.SetSerializer
import serialization.internal.ShortArraySerializer
import serialization.internal.ShortSerializer
import serialization.internal.StringSerializer
import serialization.internal.TripleSerializer
import serialization.internal.UByteArraySerializer
import serialization.internal.UByteSerializer
import serialization.internal.UIntArraySerializer
import serialization.internal.UIntSerializer
import serialization.internal.ULongArraySerializer
import serialization.internal.ULongSerializer
import serialization.internal.UShortArraySerializer
import serialization.internal.UShortSerializer
import serialization.internal.UnitSerializer
import serialization.internal.UuidSerializer
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Each companion extension returns a shared serializer object, so repeated calls give the same
 * instance.
 */
public fun Boolean.Companion.booleanSerializer(): KSerializer<Boolean> = BooleanSerializer

public fun Byte.Companion.byteSerializer(): KSerializer<Byte> = ByteSerializer

public fun Char.Companion.charSerializer(): KSerializer<Char> = CharSerializer

public fun Double.Companion.doubleSerializer(): KSerializer<Double> = DoubleSerializer

public fun Float.Companion.floatSerializer(): KSerializer<Float> = FloatSerializer

public fun Int.Companion.intSerializer(): KSerializer<Int> = IntSerializer

public fun Long.Companion.longSerializer(): KSerializer<Long> = LongSerializer

public fun Short.Companion.shortSerializer(): KSerializer<Short> = ShortSerializer

public fun String.Companion.stringSerializer(): KSerializer<String> = StringSerializer

/**
 * Duration needs no opt-in here, unlike Instant and Uuid below.
 */
public fun Duration.Companion.durationSerializer(): KSerializer<Duration> = DurationSerializer

/**
 * Callers must opt in to ExperimentalTime, because the annotation carries the requirement to every
 * use site.
 */
@ExperimentalTime
public fun Instant.Companion.timeSerializer(): KSerializer<Instant> = InstantSerializer

/**
 * Same opt-in requirement, for ExperimentalUuidApi.
 */
@ExperimentalUuidApi
public fun Uuid.Companion.wrappedSerializer(): KSerializer<Uuid> = UuidSerializer

public fun ULong.Companion.uLongSerializer(): KSerializer<ULong> = ULongSerializer

public fun UInt.Companion.uIntSerializer(): KSerializer<UInt> = UIntSerializer

public fun UShort.Companion.uShortSerializer(): KSerializer<UShort> = UShortSerializer

public fun UByte.Companion.uByteSerializer(): KSerializer<UByte> = UByteSerializer

/**
 * Array types have no companion object, so array serializers are plain top-level functions.
 * Unsigned arrays also need the ExperimentalUnsignedTypes opt-in.
 */
@ExperimentalUnsignedTypes
public fun uLongArraySerializer(): KSerializer<ULongArray> = ULongArraySerializer

/**
 * Extension on the Unit object itself, since Unit has no companion; call it as
 * Unit.unitSerializer().
 */
public fun Unit.unitSerializer(): KSerializer<Unit> = UnitSerializer

@ExperimentalUnsignedTypes
public fun uByteArraySerializer(): KSerializer<UByteArray> = UByteArraySerializer

@ExperimentalUnsignedTypes
public fun uIntArraySerializer(): KSerializer<UIntArray> = UIntArraySerializer

@ExperimentalUnsignedTypes
public fun uShortArraySerializer(): KSerializer<UShortArray> = UShortArraySerializer

// Returns this serializer when its descriptor already accepts null, else wraps it.
public val <T : Any> KSerializer<T>.nullableSerializer: KSerializer<T?>
    get() = if (descriptor.isNullable) this as KSerializer<T?> else NullableSerializer(this)

public fun shortArraySerializer(): KSerializer<ShortArray> = ShortArraySerializer

public fun longArraySerializer(): KSerializer<LongArray> = LongArraySerializer

public fun intArraySerializer(): KSerializer<IntArray> = IntArraySerializer

public fun floatArraySerializer(): KSerializer<FloatArray> = FloatArraySerializer

public fun doubleArraySerializer(): KSerializer<DoubleArray> = DoubleArraySerializer

public fun charArraySerializer(): KSerializer<CharArray> = CharArraySerializer

public fun byteArraySerializer(): KSerializer<ByteArray> = ByteArraySerializer

public fun booleanArraySerializer(): KSerializer<BooleanArray> = BooleanArraySerializer

/**
 * Serializes one key/value entry; mapSerializer below handles a whole map with the same two
 * serializers.
 */
public fun <K, V> mapEntrySerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map.Entry<K, V>> = MapEntrySerializer(keySerializer, valueSerializer)

public fun <K, V> mapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map<K, V>> = MapSerializer(keySerializer, valueSerializer)

/**
 * No value of type Nothing exists, so this serializer never receives a value to encode.
 */
public fun nothingSerializer(): KSerializer<Nothing> = NothingSerializer

public fun <T> setSerializer(elementSerializer: KSerializer<T>): KSerializer<Set<T>> = SetSerializer(elementSerializer)

/**
 * Each component uses its own serializer, in first, second, third order.
 */
public fun <A, B, C> tripleSerializer(aSerializer: KSerializer<A>, bSerializer: KSerializer<B>, cSerializer: KSerializer<C>): KSerializer<Triple<A, B, C>> = TripleSerializer(aSerializer, bSerializer, cSerializer)

/**
 * The parameters are named key and value, but they serialize Pair.first and Pair.second.
 */
public fun <K, V> pairSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Pair<K, V>> = PairSerializer(keySerializer, valueSerializer)

public fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> = ListSerializer(elementSerializer)

/**
 * kClass is required because the element type is erased at runtime, and an Array<E> must be
 * created with a concrete element class. The bound E : T? allows null elements.
 */
public fun <T : Any, E : T?> arraySerializer(kClass: KClass<T>, elementSerializer: KSerializer<E>): KSerializer<Array<E>> = ReferenceArraySerializer(kClass, elementSerializer)
