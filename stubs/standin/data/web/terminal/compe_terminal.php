<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>How competitions work</title>
</head>
<body>
<h1>How competitions work</h1>
<p>A competition is a round that several golfers play on the same course and day, with one leader board for all of them.</p>
<h2>Make one</h2>
<p>Tap "Create a competition" in the competition list, give the competition a name, pick the course, the nines and the date, and choose its rules. You are its owner.</p>
<h2>Invite and join</h2>
<p>From the competition's page, share its invitation link or tell others its code. Whoever opens the link, or types the code into the competition list and taps "Join", joins the competition. You can also add members by name.</p>
<h2>Play</h2>
<p>Enter your strokes hole by hole as in any round. Each score you enter is sent to the leader board, which shows everyone's gross and net scores as the round goes on.</p>
<h2>Handicaps</h2>
<p>The owner can set each member's handicap, or let the Peoria rule work it out from the hidden holes (see "Competition rules").</p>
</body>
</html>
