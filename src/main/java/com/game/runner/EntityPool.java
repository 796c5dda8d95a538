/*
 * Keeps one stack of reusable instances per game-object type. Each acquire method pops a pooled
 * instance, or constructs a new one bound to the shared manifest and world when its stack is
 * empty. It then passes that instance through the type's spawn, launch, start or reset call before
 * returning it. release pushes an object back onto the stack that matches its runtime type. Pools
 * start empty, grow only through release and have no size limit.
 */
package com.game.runner;

import com.nordalin.msdfhj.lane.Bird;
import com.nordalin.msdfhj.lane.BadguyStar;
import com.nordalin.msdfhj.lane.Mammal;
import com.nordalin.msdfhj.lane.MammalStar;
import com.nordalin.msdfhj.lane.TimedSprite;
import com.nordalin.msdfhj.lane.Banner;
import com.nordalin.msdfhj.lane.DartStar;
import com.nordalin.msdfhj.lane.BadguyStar2;
import com.nordalin.msdfhj.lane.BirdStar;
import com.nordalin.msdfhj.lane.ShellStar;
import com.nordalin.msdfhj.lane.BalconyStar;

import java.util.Random;
import java.util.Stack;

public final class EntityPool {
    private GameWorld context;
    private SpriteManifest resources;

    /**
     * Raw stacks, one per type, so every pop is cast back to the pooled type; each stack holds
     * only objects pushed by release.
     */
    private Stack timedSpritePool;
    private Stack mammalPool;
    private Stack birdPool;
    private Stack badguyStarPool;
    private Stack mammalStarPool;
    private Stack bannerPool;
    private Stack dartStarPool;
    private Stack badguyStar2Pool;
    private Stack birdStarPool;
    private Stack balconyStarPool;
    private Stack shellStarPool;

    public EntityPool(GameWorld context, SpriteManifest resources) {
        this.timedSpritePool = new Stack();
        this.mammalPool = new Stack();
        this.birdPool = new Stack();
        this.badguyStarPool = new Stack();
        this.mammalStarPool = new Stack();
        this.bannerPool = new Stack();
        this.dartStarPool = new Stack();
        this.badguyStar2Pool = new Stack();
        this.birdStarPool = new Stack();
        this.balconyStarPool = new Stack();
        this.shellStarPool = new Stack();
        this.context = context;
        this.resources = resources;
    }

    /**
     * The acquire overloads are told apart only by their parameter types. For example, a (float,
     * Random) call yields a TimedSprite, while a (long, Random) call yields a Banner.
     */
    public final TimedSprite acquire(float time, Random random) {
        TimedSprite obj;
        if (this.timedSpritePool.isEmpty()) {
            obj = new TimedSprite(this.resources, this.context);
        } else {
            obj = (TimedSprite) this.timedSpritePool.pop();
        }
        obj.spawn(time, random);
        return obj;
    }

    public final Mammal acquire(float power, float startY, float x, float y, float z) {
        Mammal obj;
        if (this.mammalPool.isEmpty()) {
            obj = new Mammal(this.resources, this.context);
        } else {
            obj = (Mammal) this.mammalPool.pop();
        }
        obj.launch(power, startY, x, y, z);
        return obj;
    }

    public final Bird acquire(float x, float y) {
        Bird obj;
        if (this.birdPool.isEmpty()) {
            obj = new Bird(this.resources, this.context);
        } else {
            obj = (Bird) this.birdPool.pop();
        }
        obj.spawn(x, y);
        return obj;
    }

    /**
     * A long first argument selects this BadguyStar overload; a float first argument selects
     * BadguyStar2 below.
     */
    public final BadguyStar acquire(long time, boolean flip) {
        BadguyStar obj;
        if (this.badguyStarPool.isEmpty()) {
            obj = new BadguyStar(this.resources, this.context);
        } else {
            obj = (BadguyStar) this.badguyStarPool.pop();
        }
        obj.start(time, flip);
        return obj;
    }

    public final MammalStar acquire(long time, Random random, float velocity) {
        MammalStar obj;
        if (this.mammalStarPool.isEmpty()) {
            obj = new MammalStar(this.resources, this.context);
        } else {
            obj = (MammalStar) this.mammalStarPool.pop();
        }
        // The direction flag is drawn from the given Random here, so each acquire consumes one
        // nextBoolean value.
        obj.start(time, random.nextBoolean(), velocity);
        return obj;
    }

    public final Banner acquire(long time, Random random) {
        Banner obj;
        if (this.bannerPool.isEmpty()) {
            obj = new Banner(this.resources, this.context);
        } else {
            obj = (Banner) this.bannerPool.pop();
        }
        obj.reset(time, random);
        return obj;
    }

    public final DartStar acquire(long time, boolean flip, float x, float y) {
        DartStar obj;
        if (this.dartStarPool.isEmpty()) {
            obj = new DartStar(this.resources, this.context);
        } else {
            obj = (DartStar) this.dartStarPool.pop();
        }
        obj.launch(time, flip, x, y);
        return obj;
    }

    public final BadguyStar2 acquire(float startY, boolean flip) {
        BadguyStar2 obj;
        if (this.badguyStar2Pool.isEmpty()) {
            obj = new BadguyStar2(this.resources, this.context);
        } else {
            obj = (BadguyStar2) this.badguyStar2Pool.pop();
        }
        obj.launch(startY, flip);
        return obj;
    }

    /**
     * The first matching instanceof test decides the stack, so an object lands in at most one
     * pool. null or any unlisted type is silently dropped. A second release of the same instance
     * pushes it twice, and two later acquires would then return the same object.
     */
    public final void release(GameObject obj) {
        if (obj instanceof Banner) {
            this.bannerPool.add((Banner) obj);
        } else if (obj instanceof BirdStar) {
            this.birdStarPool.add((BirdStar) obj);
        } else if (obj instanceof MammalStar) {
            this.mammalStarPool.add((MammalStar) obj);
        } else if (obj instanceof BadguyStar) {
            this.badguyStarPool.add((BadguyStar) obj);
        } else if (obj instanceof DartStar) {
            this.dartStarPool.add((DartStar) obj);
        } else if (obj instanceof ShellStar) {
            this.shellStarPool.add((ShellStar) obj);
        } else if (obj instanceof BalconyStar) {
            this.balconyStarPool.add((BalconyStar) obj);
        } else if (obj instanceof Mammal) {
            this.mammalPool.add((Mammal) obj);
        } else if (obj instanceof BadguyStar2) {
            this.badguyStar2Pool.add((BadguyStar2) obj);
        } else if (obj instanceof TimedSprite) {
            this.timedSpritePool.add((TimedSprite) obj);
        } else if (obj instanceof Bird) {
            this.birdPool.add((Bird) obj);
        }
    }

    /**
     * These three methods are named rather than overloaded because their parameter lists match
     * existing overloads. BirdStar's (long, Random, float) matches MammalStar, and the (long,
     * Random) lists of BalconyStar and ShellStar match Banner and each other.
     */
    public final BirdStar acquireBirdStar(long time, Random random, float velocity) {
        BirdStar obj;
        if (this.birdStarPool.isEmpty()) {
            obj = new BirdStar(this.resources, this.context);
        } else {
            obj = (BirdStar) this.birdStarPool.pop();
        }
        obj.launch(time, random.nextBoolean(), velocity);
        return obj;
    }

    /**
     * Like BirdStar, the flag passed to launch comes from one nextBoolean draw on the caller's
     * Random.
     */
    public final BalconyStar acquireBalconyStar(long time, Random random) {
        BalconyStar obj;
        if (this.balconyStarPool.isEmpty()) {
            obj = new BalconyStar(this.resources, this.context);
        } else {
            obj = (BalconyStar) this.balconyStarPool.pop();
        }
        obj.launch(time, random.nextBoolean());
        return obj;
    }

    public final ShellStar acquireShellStar(long time, Random random) {
        ShellStar obj;
        if (this.shellStarPool.isEmpty()) {
            obj = new ShellStar(this.resources, this.context);
        } else {
            obj = (ShellStar) this.shellStarPool.pop();
        }
        obj.launch(time, random.nextBoolean());
        return obj;
    }
}
